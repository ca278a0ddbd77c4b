package com.eltenia.happypet.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.MipcaActivityCapture;
import com.eltenia.happypet.backend.BackendServer;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.start.StartSupport;
import com.eltenia.happypet.utils.CommonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** My pets, from the "我的" tab's pet row: the list, a pet's sex, name and breed changed, a new pet added; a pet card scanned. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class PetsTest {
	private Activity myPets;

	@Before
	public void openMyPets() throws Exception {
		myPets = AccountSupport.fromPersonalTab("account/pets.json", "gina", "ginapass", R.id.tab_mylove);
	}

	/** The pet screen's breed row: the dogs' kind, then the breed in that row of the backend's list. */
	private static void pickDogBreed(Activity pet, int row) throws Exception {
		Activity kinds = AccountSupport.tap(pet, R.id.rl_petbreed);
		((ListView) kinds.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
		Activity breeds = StartSupport.follow(kinds);
		StartSupport.settle();
		((ListView) breeds.findViewById(R.id.mListView)).performItemClick(null, row, 0);
		StartSupport.settle();
	}

	@Test
	public void editAPetsSexNameAndBreed() throws Exception {
		assertTrue(StartSupport.visibleTexts(myPets.getWindow().getDecorView()).contains("Lucky"));
		StartSupport.mark(myPets.getWindow().getDecorView(), "Bobo", R.id.iv_petsex, true);
		StartSupport.mark(myPets.getWindow().getDecorView(), "Lucky", R.id.iv_petsex, false);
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

		Activity name = AccountSupport.tap(pet, R.id.et_petname);
		((EditText) name.findViewById(R.id.tv_username)).setText("Lucky Star");
		name.findViewById(R.id.top_bar_right_textview).performClick();
		shadowOf(pet).receiveResult(shadowOf(pet).getNextStartedActivityForResult().intent, shadowOf(name).getResultCode(),
				shadowOf(name).getResultIntent());
		StartSupport.settle();
		assertEquals("Lucky Star", lucky.getString("title"));

		pickDogBreed(pet, 1);
		assertTrue(StartSupport.visibleTexts(pet.getWindow().getDecorView()).contains("汪星人-金毛"));
		assertEquals("金毛", lucky.getString("breed"));
	}

	/** The dogs' breed list: its rows show, with the letter side bar beside the list. */
	@Test
	public void breedListBesideItsSideBar() throws Exception {
		myPets.findViewById(R.id.mylove_addpet).performClick();
		Activity kinds = AccountSupport.tap(StartSupport.follow(myPets), R.id.rl_petbreed);
		((ListView) kinds.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
		Activity breeds = StartSupport.follow(kinds);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(breeds.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("柯基") && shown.contains("金毛"));
		View list = breeds.findViewById(R.id.mListView), bar = breeds.findViewById(R.id.list_sidebar);
		assertTrue(list.getHeight() > 0 && bar.isShown() && bar.getHeight() == list.getHeight() && bar.getLeft() >= list.getRight());
	}

	/** A bound pet's name card: where its card was scanned. */
	@Test
	public void petNameCard() throws Exception {
		((ListView) myPets.findViewById(R.id.mylove_list).findViewById(android.R.id.list)).performItemClick(null, 1, 0);
		Activity pet = StartSupport.follow(myPets);
		Activity card = AccountSupport.tap(pet, R.id.rl_mingpai);
		StartSupport.settle();
		assertTrue(StartSupport.visibleTexts(card.getWindow().getDecorView()).contains("杭州 西湖边"));
	}

	/** A card scanned more than a page's worth of times: its list, scrolled to the end, brings the older scans. */
	@Test
	public void petNameCardsNextPage() throws Exception {
		for (int i = 1; i <= 10; i++) {
			JSONObject scan = new JSONObject();
			scan.put("card_id", "C100");
			scan.put("uid", "5002");
			scan.put("lat", "30.26");
			scan.put("lng", "120.17");
			scan.put("address", "Park gate " + i);
			scan.put("addtime", String.valueOf(1767225600 + i * 60));
			BackendServer.records().add("scans", null, scan);
		}
		((ListView) myPets.findViewById(R.id.mylove_list).findViewById(android.R.id.list)).performItemClick(null, 1, 0);
		Activity card = AccountSupport.tap(StartSupport.follow(myPets), R.id.rl_mingpai);
		StartSupport.settle();
		ListView scans = (ListView) card.findViewById(R.id.mListView);
		scans.setSelection(scans.getCount() - 1);
		StartSupport.settle();
		scans.setSelection(scans.getCount() - 1);
		StartSupport.settle();
		List<String> shown = StartSupport.visibleTexts(card.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("Park gate 1") && shown.contains("杭州 西湖边"));
	}

	/** A new pet: refused without a picture; then a photo (the camera, a device, returns one), name, birthday and breed. */
	@Test
	public void addANewPet() throws Exception {
		myPets.findViewById(R.id.mylove_addpet).performClick();
		Activity add = StartSupport.follow(myPets);
		add.findViewById(R.id.top_bar_right_textview).performClick();
		assertEquals("请设置宠物头像", AccountSupport.toast());
		assertEquals(2, BackendServer.records().list("pets").size());

		add.findViewById(R.id.iv_petimage).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		File photo = new File(Environment.getExternalStorageDirectory(), "happypet/pic/userpeticon.jpg");
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		for (int step = 0; step < 2; step++) // the photo taken, then cropped
			shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		((EditText) add.findViewById(R.id.et_petname)).setText("Momo");
		add.findViewById(R.id.rl_petbirthrday).performClick();
		ViewGroup calendar = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		calendar.getChildAt(calendar.getChildCount() - 1).performClick();
		pickDogBreed(add, 0);
		add.findViewById(R.id.top_bar_right_textview).performClick();
		StartSupport.settle();
		JSONObject momo = BackendServer.records().find("pets", "title", "Momo");
		assertEquals("5001", momo.getString("uid"));
		assertEquals("柯基", momo.getString("breed"));
		assertTrue(momo.getString("cover").length() > 0);
		assertTrue(add.isFinishing());
	}

	/** The scanner that from started, the camera (a device) handing over the decoded code: the screen the scan opens. */
	private static Activity scan(Activity from, String cardId) throws Exception {
		MipcaActivityCapture scanner = (MipcaActivityCapture) StartSupport.follow(from);
		scanner.handleDecode("http://m.petsite.example/card?card_id=" + cardId);
		return StartSupport.follow(scanner);
	}

	/** The scanner opened as a home tile of type "MipcaActivityCapture" opens it, and a card scanned. */
	private Activity scanFromHomeTile(String cardId) throws Exception {
		HomeBanner tile = new HomeBanner();
		tile.type = "MipcaActivityCapture";
		CommonUtil.bannerSkip(myPets, tile);
		return scan(myPets, cardId);
	}

	/** The years since a birth date, as the card screens show a pet's age. */
	private static String age(String birth) {
		return java.time.Period.between(java.time.LocalDate.parse(birth), java.time.LocalDate.now()).getYears() + "岁";
	}

	/** A pet card scanned, with the pet's age, and its note of scans. */
	@Test
	public void scanAPetCard() throws Exception {
		Activity pet = scanFromHomeTile("C100");
		List<String> shown = StartSupport.visibleTexts(pet.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("昵称：Lucky") && shown.contains("gina") && shown.contains("狗牌：C100"));
		assertTrue(shown.toString(), shown.contains("品种：柯基," + age("2020-01-01")));
		List<JSONObject> scans = BackendServer.records().where("scans", "card_id", "C100");
		assertEquals("5001", scans.get(scans.size() - 1).getString("uid"));

		Activity note = AccountSupport.tap(pet, R.id.btn_look_desc);
		StartSupport.settle();
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		assertTrue(StartSupport.visibleTexts(note.getWindow().getDecorView()).toString().contains(today));
	}

	/** A scanned code that is no pet card (a plain link): the scanner stays open and no card is looked up. */
	@Test
	public void scanAPlainLink() throws Exception {
		HomeBanner tile = new HomeBanner();
		tile.type = "MipcaActivityCapture";
		CommonUtil.bannerSkip(myPets, tile);
		MipcaActivityCapture scanner = (MipcaActivityCapture) StartSupport.follow(myPets);
		int scans = BackendServer.records().list("scans").size();
		scanner.handleDecode("http://m.petsite.example/");
		StartSupport.settle();
		assertEquals(null, shadowOf(scanner).getNextStartedActivity());
		assertEquals(scans, BackendServer.records().list("scans").size());
	}

	/** A free card scanned is bound to the pet picked, with a contact mobile; the bound card scanned again offers that mobile, and its scan note unbinds it. */
	@Test
	public void bindAScannedCardThenUnbindIt() throws Exception {
		Activity binding = scanFromHomeTile("C207");
		StartSupport.settle();
		((ListView) binding.findViewById(R.id.listview)).performItemClick(null, 1, 0);
		((EditText) binding.findViewById(R.id.et_mobile)).setText("13700002207");
		binding.findViewById(R.id.btn_bind).performClick();
		Activity success = StartSupport.follow(binding);
		List<String> shown = StartSupport.visibleTexts(success.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("昵称：Bobo") && shown.contains("狗牌：C207") && shown.contains("品种：金毛," + age("2023-06-15")));
		assertEquals("13700002207", BackendServer.records().find("petCards", "card_id", "C207", "pet_id", "52").getString("mobile"));

		success.findViewById(R.id.btn_look_lovepet).performClick();
		Activity pet = scan(success, "C207");
		pet.findViewById(R.id.tv_callMaster).performClick(); // 联系主人: the card's contact mobile, not the owner's account one
		assertEquals("您确定拨打电话13700002207吗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Activity note = AccountSupport.tap(pet, R.id.btn_look_desc);
		StartSupport.settle();
		note.findViewById(R.id.top_bar_right_textview).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		StartSupport.settle();
		assertEquals(null, BackendServer.records().find("petCards", "card_id", "C207"));
		assertEquals("C100", BackendServer.records().find("petCards", "pet_id", "51").getString("card_id"));
	}
}
