package com.prilania;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.prilania.bean.Fruit;
import com.prilania.bean.GDAddress;
import com.prilania.bean.MyFare;
import com.prilania.bean.User;
import com.prilania.bean.VersionInfo;
import com.prilania.constantvalues.Constants;
import com.prilania.util.PublicUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** PublicUtil's calls. */
public class UtilTest extends AppTestCase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void bitmapsAndCodes() {
		for (int[] size : new int[][] { { 200, 100 }, { 60, 90 } }) {
			Bitmap picture = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
			picture.eraseColor(Color.RED);
			Bitmap round = PublicUtil.toRoundBitmap(picture);
			int side = Math.min(size[0], size[1]);
			assertEquals(side, round.getWidth());
			assertEquals(side, round.getHeight());
			assertEquals(0, Color.alpha(round.getPixel(1, 1)));
			assertEquals(0, Color.alpha(round.getPixel(side - 2, side - 2)));
			assertEquals(Color.RED, round.getPixel(side / 2, side / 2));
		}
		assertTrue(PublicUtil.getBitmap(context, "logo.png").getWidth() > 0);
		assertNull(PublicUtil.getBitmap(context, "none.png"));
		boolean leadingZero = false;
		for (int i = 0; i < 500; i++) {
			String code = PublicUtil.getVerification();
			assertTrue(code, code.matches("\\d{4}"));
			leadingZero |= code.startsWith("0");
		}
		assertTrue(leadingZero);
	}

	@Test
	public void databaseHelpers() {
		assertNull(PublicUtil.query(context).getSmid());
		assertNull(PublicUtil.querystart(context));
		assertTrue(PublicUtil.queryschool(context).isEmpty());
		assertEquals(0, PublicUtil.update(context, values("start", "1"), "user", "id=?", "start"));
		assertTrue(PublicUtil.insert(context, values("id", "user", "smid", "sm1"), "user") > 0);
		assertEquals(1, PublicUtil.update(context, values("account", "张三", "school", "山东大学"), "user", "id=?", "user"));
		User user = PublicUtil.query(context);
		assertEquals("sm1 张三 山东大学", user.getSmid() + " " + user.getuName() + " " + user.getuSchool());
		PublicUtil.insert(context, values("id", "user", "uschool", "山东大学", "ischange", "1"), "school");
		assertEquals(Arrays.asList("山东大学", "1"), PublicUtil.queryschool(context));

		assertTrue(PublicUtil.insert(context, fruit("苹果", "sm1", "0"), "fruit") > 0);
		assertEquals(-1, PublicUtil.insert(context, fruit("苹果", "sm1", "0"), "fruit"));
		assertTrue(PublicUtil.insert(context, fruit("苹果", "sm2", "0"), "fruit") > 0);
		assertTrue(PublicUtil.insert(context, fruit("香蕉", "sm1", "1"), "fruit") > 0);
		List<Fruit> cart = PublicUtil.queryflist(context, "sm1");
		assertEquals(1, cart.size());
		assertEquals("苹果 2 12.5 1", cart.get(0).getFname() + " " + cart.get(0).getFnum() + " " + cart.get(0).getFprice() + " " + cart.get(0).getIsselect());
		assertEquals(2, PublicUtil.delete(context, "苹果", "fname=?", "fruit"));
		assertTrue(PublicUtil.queryflist(context, "sm1").isEmpty());
	}

	@Test
	public void parsersReadBackendAnswers() throws Exception {
		String sdu = "山东大学";
		List<Fruit> fruits = PublicUtil.getfruits(post("smgetsimplefruits", "school", sdu));
		assertEquals("3 苹果 apple.png 1250", fruits.size() + " " + fruits.get(0).getFname() + " " + fruits.get(0).getFpic() + " " + fruits.get(0).getFprice());
		assertEquals("0", PublicUtil.gettimelines(post("smgettimelines", "school", sdu)).get(0).getStatus());
		List<Fruit> gifts = PublicUtil.getgifts(post("smgetgifts", "school", sdu));
		assertEquals(gifts, Constants.giftslist);
		assertEquals(gifts, Constants.tlist);
		assertEquals("3 水果 满30减5", gifts.size() + " " + gifts.get(0).getFkind() + " " + gifts.get(0).getPromotion());
		assertEquals(Arrays.asList("全部", "水果", "果篮"), PublicUtil.getkinds(post("smgetkinds", "uschool", sdu)));
		assertEquals("进口水果", PublicUtil.gettopics(post("smgettopics", "school", sdu)).get(1).getFunction());
		Fruit berry = PublicUtil.gettopicfruits(post("smgettopicfruits", "school", sdu, "function", "当季鲜果")).get(0);
		assertEquals("草莓 1 限时特价", berry.getFname() + " " + berry.getFnum() + " " + berry.getPromotion());
		assertEquals("新生福利", PublicUtil.getwelfares(post("smgetwelfares")).get(0).getName());
		assertEquals("5000", PublicUtil.getProducts(post("smgetproducts")).get(1).getIntegral());
		assertEquals(Arrays.asList(sdu, "山东师范大学"), PublicUtil.getschools(post("smgetschools")));

		login("王五", "13900000001", sdu);
		assertEquals("13900000001", PublicUtil.getuser(post("smgetuser", "smid", "sm_王五")).getuTelphone());
		assertNull(PublicUtil.getuser(post("smgetuser", "smid", "nobody")).getSmid());
		assertEquals("新用户免运费券", PublicUtil.getfrees(post("smgetfrees", "smid", "sm_王五")).get(0).getName());
		post("smaddaddress", "smid", "sm_王五", "receiver", "王五", "phone", "13900000001", "address", "2号楼", "school", sdu);
		GDAddress address = PublicUtil.getAddress(post("getaddress", "smid", "sm_王五")).get(0);
		assertTrue(address.getId().matches("\\d+"));
		assertEquals("2号楼", address.getAddress());
		post("sminsertfare", "smid", "sm_王五", "faddress", "2号楼", "fdetail", "苹果x2", "fname", "果兜购物清单", "freceiver", "王五", "fsum", "25.0", "ftime", "10:00");
		MyFare fare = PublicUtil.getfares(post("smgetfares", "smid", "sm_王五", "status", "0")).get(0);
		assertEquals("苹果x2 25.0", fare.getFdetail() + " " + fare.getFsum());
	}

	@Test
	public void malformedJsonAndParsersWithoutEndpoint() {
		List<Function<String, Object>> parsers = Arrays.asList(PublicUtil::getfruits, PublicUtil::gettopicfruits,
				PublicUtil::gettopics, PublicUtil::getwelfares, PublicUtil::getfrees, PublicUtil::getfares,
				PublicUtil::gettimelines, PublicUtil::getgifts, PublicUtil::GetQues, PublicUtil::getschools,
				PublicUtil::getuser, PublicUtil::getkinds, PublicUtil::getAddress, PublicUtil::getProducts);
		for (Function<String, Object> parser : parsers) {
			assertNull(parser.apply("{\"Simples\":[{\"name\""));
		}
		assertNull(PublicUtil.getAddress("{\"Address\":[{\"address\":\"a\",\"receiver\":\"r\",\"phone\":\"p\",\"school\":\"s\",\"id\":\"x\"}]}"));
		assertEquals("满20免运费", PublicUtil.GetQues("{\"Question\":[{\"name\":\"运费\",\"detail\":\"满20免运费\"}]}").get(0).getQdetial());
		VersionInfo info = PublicUtil.getverisoninfo("{\"Version\":[{\"code\":\"2\",\"detail\":\"新版\",\"md\":\"ab\",\"size\":\"3M\"}]}");
		assertEquals("2", ReflectionHelpers.getField(info, "version"));
		assertSame(info, PublicUtil.getverisoninfo("{"));
		assertEquals("新版", ReflectionHelpers.getField(info, "versionDecribe"));
	}

	@Test
	public void uploadGoesToOss() throws Exception {
		File root = tmp.newFolder();
		System.setProperty("oss.root", root.getPath());
		OSSService oss = OSSServiceProvider.getService();
		File icon = tmp.newFile("icon.png");
		Files.write(icon.toPath(), new byte[] { 1, 2, 3 });
		PublicUtil.resumableUpload(icon.getPath(), "icons/sm1.png", oss, "guodou");
		waitUntil(() -> ShadowLog.getLogsForTag("Upload").stream().anyMatch(l -> l.msg.contains("onSuccess")));
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(root, "guodou/icons/sm1.png").toPath()));

		PrintStream err = System.err;
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		System.setErr(new PrintStream(report));
		try {
			PublicUtil.resumableUpload(new File(root, "none.png").getPath(), "icons/none.png", oss, "guodou");
		} finally {
			System.setErr(err);
			System.clearProperty("oss.root");
		}
		assertTrue(report.toString().contains("FileNotFoundException"));
		assertFalse(new File(root, "guodou/icons/none.png").exists());
	}

	private static ContentValues values(String... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put(pairs[i], pairs[i + 1]);
		}
		return values;
	}

	private static ContentValues fruit(String name, String smid, String selected) {
		return values("fname", name, "smid", smid, "isselect", selected, "fnum", "2", "fprice", "12.5");
	}
}
