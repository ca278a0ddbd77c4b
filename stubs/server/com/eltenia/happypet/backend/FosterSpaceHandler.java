/* Backend replacement (stand-in for the app's servers): foster spaces and foster users: creating and editing a space, families nearby. */
package com.eltenia.happypet.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FosterSpaceHandler extends Handler {
	@Override
	protected void routes() {
		// MoccaApi.orderList (FosterUserFragment_bak, FosterFaimlyFragment_bak, FaimlyOrderListActivity): FosterRequirementBean,
		// data.{count, list} a page of 10 "fosterOrders" {order_id, uid (the owner), mid (the family), petname, breed,
		// starttime, endtime, order_amount, order_status}: type c1 the owner's, m1 the family's, else the ones no family took.
		on("/ m=O2O a=orderList", r -> {
			String type = r.p("type");
			List<JSONObject> all = new ArrayList<JSONObject>();
			for (JSONObject o : db.list("fosterOrders")) {
				boolean mine = "c1".equals(type) ? r.p("uid").equals(o.getString("uid"))
						: "m1".equals(type) ? r.p("uid").equals(o.getString("mid"))
						: r.p("mid").length() > 0 ? r.p("mid").equals(o.getString("mid")) : empty(o, "mid");
				if (mine) all.add(o);
			}
			return obj("status", "1", "msg", "", "data", obj("count", String.valueOf(all.size()),
					"list", page(all, r.i("page", 1), r.i("pagesize", 10))));
		});
		// MoccaApi.getAttachList (CreateSpacePrivateServiceActivity_bak): AttachList, data the "fosterFacilities" {itemid, itemname}.
		on("/ m=O2O a=getAttachSS", r -> obj("status", "1", "msg", "", "data", db.list("fosterFacilities")));
	}
}
