/*
 * Sends one POST request through the shared network base model and shows a toast when it succeeds.
 * getList builds empty parameters and a handler that parses the reply as a BaseEntity, and
 * setModel binds both to the fixed address before post() sends them.
 */
package com.eltenia.happypet.social.model;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.NetworkBaseModel;
import com.eltenia.happypet.model.ResponseHandler;

public class MainModel extends NetworkBaseModel {
	
	Context context;
	
	public MainModel(Context context){
		this.context = context; 
	}
	public void getList() {
		RequestParams requestParams = new RequestParams();
		ResponseHandler handler = new ResponseHandler(new ANetworkResult(context) {

			// A missing network and failed replies are ignored, so only a successful reply
			// produces visible output.
			@Override
			public void notNetwork() {

			}

			@Override
			public void onSuccess(BaseEntity jsonBaseEntity) {
	            Toast.makeText(MainModel.this.context, "访问成功", Toast.LENGTH_LONG).show();
	            System.out.println("============><==========");
			}

			@Override
			public void onFail(BaseEntity jsonBaseEntity) {

			}
		}, BaseEntity.class);
		String url = "http://api.happypet.example/?m=O2O&a=getUserLastOrderInfo2_0&uid=1394809";
		setModel(requestParams, url, handler).post();
	}

}
