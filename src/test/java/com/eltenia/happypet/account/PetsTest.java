package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.start.StartSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My pets, from the "我的" tab's pet row: the list, a pet's sex and breed changed, a new pet's checks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PetsTest {
	private Activity myPets;

	@Before
	public void openMyPets() throws Exception {
		myPets = AccountSupport.fromPersonalTab("account/pets.json", "gina", "ginapass", R.id.tab_mylove);
	}

	@Test
	public void editAPetsSexAndBreed() throws Exception {
		assertTrue(StartSupport.visibleTexts(myPets.getWindow().getDecorView()).contains("Lucky"));
		JSONObject lucky = BackendServer.records().find("pets", "id", "51");
		ListView list = (ListView) myPets.findViewById(R.id.mylove_list).findViewById(android.R.id.list);
		list.performItemClick(null, 1, 0);
		Activity pet = StartSupport.follow(myPets);

		Activity sex = AccountSupport.tap(pet, R.id.layout_sex);
		sex.findViewById(R.id.layout_man).performClick();
		shadowOf(pet).receiveResult(shadowOf(pet).getNextStartedActivityForResult().intent, shadowOf(sex).getResultCode(),
				shadowOf(sex).getResultIntent());
		StartSupport.settle();
		assertEquals("1", lucky.getString("sex"));

		Activity kinds = AccountSupport.tap(pet, R.id.rl_petbreed);
		((ListView) kinds.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
		Activity breeds = StartSupport.follow(kinds);
		StartSupport.settle();
		((ListView) breeds.findViewById(R.id.mListView)).performItemClick(null, 1, 0);
		StartSupport.settle();
		assertTrue(StartSupport.visibleTexts(pet.getWindow().getDecorView()).contains("汪星人-金毛"));
		assertEquals("金毛", lucky.getString("breed"));
	}

	@Test
	public void newPetWantsAPicture() throws Exception {
		myPets.findViewById(R.id.mylove_addpet).performClick();
		Activity add = StartSupport.follow(myPets);
		add.findViewById(R.id.top_bar_right_textview).performClick();
		assertEquals("请设置宠物头像", AccountSupport.toast());
		assertEquals(1, BackendServer.records().list("pets").size());
	}
}
