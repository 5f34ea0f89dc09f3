/*
 * Gathers static helpers of three kinds: loading and circular cropping of bitmaps, short-lived
 * SQLite reads and writes against the tables DBHelper creates, and parsers that turn server JSON
 * responses into bean objects. Each database method builds its own DBHelper, stores the connection
 * in the shared static db field and closes it before returning, so the methods need no setup or
 * call order. The list parsers return null on any JSON error. getgifts and getkinds also fill
 * shared lists in Constants, and resumableUpload hands a file to the OSS SDK for background
 * upload.
 */
package com.prilania.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.prilania.bean.Free;
import com.prilania.bean.Fruit;
import com.prilania.bean.GDAddress;
import com.prilania.bean.Integral;
import com.prilania.bean.MyFare;
import com.prilania.bean.Question;
import com.prilania.bean.TimeLine;
import com.prilania.bean.Topic;
import com.prilania.bean.User;
import com.prilania.bean.VersionInfo;
import com.prilania.bean.Welfare;
import com.prilania.constantvalues.Constants;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicUtil {
	/**
	 * Width in pixels of the white ring toRoundBitmap draws; the ring radius there is cut by 2,
	 * half of this, so the stroke stays inside the bitmap.
	 */
	private static final int STROKE_WIDTH = 4;
	private static String TAG = "Upload";
	/**
	 * Every database method overwrites this with a fresh connection and closes it at the end of
	 * the same call.
	 */
	private static SQLiteDatabase db = null;
	/**
	 * The one VersionInfo that getverisoninfo fills and hands out on every call, created on first
	 * use.
	 */
	private static VersionInfo mVersionInfo;
	/**
	 * Holds the code most recently produced by getVerification.
	 */
	private static String verification = "";
	/**
	 * 获取Bitmap对象
	 * 
	 * @param context
	 *            context对象
	 * @param filename
	 *            assets路径下的文件名
	 * @return Bitmap对象
	 */
	public static Bitmap getBitmap(Context context, String filename) {
		// Stays null if the asset cannot be opened, so callers must handle a null result.
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(filename);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}
	/**
	 * Cuts the largest centred square out of the bitmap and returns it as a new square bitmap
	 * masked to a circle with a white ring at its edge; the input bitmap is only read.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// Only the shorter side is kept: a 60x100 picture gives top 20, bottom 80 and a 60x60
		// output with roundPx 30.
		if (width <= height) {
			// Integer division happens before widening to float, so an odd side such as 61 gives a
			// radius of 30.
			roundPx = width / 2;
			// The centred square, as for a wide picture below
			top = (height - width) / 2;
			bottom = top + width;
			left = 0;
			right = width;
			// Both sides now equal the shorter one, which sizes the square output.
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			// For 100x60, clip is 20, the source square spans x 20 to 80, and the output is 60x60.
			// The division is integer, so for 101x60 the source is 61 wide and drawBitmap scales
			// it into 60.
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		// ARGB_8888 keeps an alpha channel, which the transparent corners outside the circle
		// depend on.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);// 设置画笔无锯齿

		canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(STROKE_WIDTH);
		// With the paint's default fill style and both radii at half the side, this paints a solid
		// white disc that acts as the mask for the next draw.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
		canvas.drawBitmap(bitmap, src, dst, paint); //以Mode.SRC_IN模式合并bitmap和已经draw了的Circle

		// Resetting drops the SRC_IN mode, so the ring below is painted plainly over the image
		// rather than composited with it.
		paint.reset();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(STROKE_WIDTH);
		paint.setAntiAlias(true);
		// A stroke is centred on its path, so a radius of width/2 - 2 with stroke 4 puts the
		// ring's outer edge on the border; for a 60-pixel output the centre is (30, 30) and the
		// radius 28.
		canvas.drawCircle(width / 2, width / 2, width / 2 - 2, paint);
		return output;
	}
  
  /**
   * Returns isok from the last row of ischeck, or "0" when the table has no rows.
   */
  public static String getischeck(Context mcontext){
	  String isok="0";
	  DBHelper mdb = new DBHelper(mcontext);
		db = mdb.getReadableDatabase();
		if (db != null) {
			Cursor c = db.query("ischeck", null, null, null, null, null,
					null);
			if (c != null) {
		        while (c.moveToNext()) {
		           isok=c.getString(c.getColumnIndex("isok"));
		        }		        
			}
			c.close();
		}
		db.close();
	  
	  return isok;
  }
  /**
   * Inserts values into the named table and returns the new row id; SQLiteDatabase.insert returns
   * -1 instead of throwing when the row is rejected, for example on a duplicate primary key.
   */
  public static long insert(Context mcontext,ContentValues values,String table){
	  
	  long t=0;
	  DBHelper mdb = new DBHelper(mcontext);
	  db = mdb.getReadableDatabase();
	  t = db.insert(table, null, values);
	  db.close();	  
	  return t;
  }

  /**
   * Updates rows of table that match where, whose single ? placeholder is bound to name (for
   * example where "id=?"); returns the number of rows changed.
   */
  public static int update(Context mcontext,ContentValues values,String name,String where,String table){
	  
	  int t=0;
	  DBHelper mdb = new DBHelper(mcontext);
	  db = mdb.getReadableDatabase();
	  t = db.update(table, values, where,new String[]{name});
	  db.close();	  
	  return t;
  }
  /**
   * Builds a User from the user table. With several rows the last one wins, with no rows a User
   * with unset fields is returned, and the id column is not read back.
   */
  public static User query(Context mcontext){
	  User mUser=null;
	  DBHelper mdb = new DBHelper(mcontext);
		db = mdb.getReadableDatabase();
		if (db != null) {
			Cursor c = db.query("user", null, null, null, null, null,
					null);
			if (c != null) {
				mUser=new User();
		        while (c.moveToNext()) {
		        	mUser.setSmid(c.getString(c.getColumnIndex("smid")));
		        	mUser.setuName(c.getString(c.getColumnIndex("account")));
		        	mUser.setuPwd(c.getString(c.getColumnIndex("pwd")));
		        	mUser.setuTelphone(c.getString(c.getColumnIndex("phone")));
		        	// The address column goes into the department field, as it also does in
		        	// getuser.
		        	mUser.setuDepartment(c.getString(c.getColumnIndex("address")));
		        	mUser.setuIntegral(c.getString(c.getColumnIndex("integral")));
		        	mUser.setuSchool(c.getString(c.getColumnIndex("school")));
		        }		        
			}
			c.close();
		}
		db.close();
    return mUser;	  
  }
  /**
   * Returns a flat list with two entries per school row, uschool then ischange, so index 2k holds
   * a school and 2k+1 its ischange value.
   */
  public static List<String> queryschool(Context mcontext){
	  List<String> slist=new ArrayList<String>();
	  DBHelper mdb = new DBHelper(mcontext);
		db = mdb.getReadableDatabase();
		if (db != null) {
			Cursor c = db.query("school", null, null, null, null, null,
					null);
			if (c != null) {
		        while (c.moveToNext()) {
		        	slist.add(c.getString(c.getColumnIndex("uschool")));
		        	slist.add(c.getString(c.getColumnIndex("ischange")));
		        }		        
			}
			c.close();
		}
		db.close();
   return slist;		  
  }
  /**
   * Returns the school column of every schoolarray row; flag is not read.
   */
  public static List<String> queryschools(Context mcontext){
	  List<String> slist=new ArrayList<String>();
	  DBHelper mdb = new DBHelper(mcontext);
		db = mdb.getReadableDatabase();
		if (db != null) {
			Cursor c = db.query("schoolarray", null, null, null, null, null,
					null);
			if (c != null) {
		        while (c.moveToNext()) {
		        	slist.add(c.getString(c.getColumnIndex("school")));
		        }		        
			}
			c.close();
		}
		db.close();
  return slist;		  
 }
  /**
   * Returns start from the last row of the start table, or null when the table is empty.
   */
  public static String querystart(Context mcontext){
	  String start=null;
	  DBHelper mdb = new DBHelper(mcontext);
		db = mdb.getReadableDatabase();
		if (db != null) {
			Cursor c = db.query("start", null, null, null, null, null,
					null);
			if (c != null) {
		        while (c.moveToNext()) {
		        	start=c.getString(c.getColumnIndex("start"));
		        }		        
			}
			c.close();
		}
		db.close();
 return start;		  
  }
  /**
   * Returns num from the last row of the flag table, or null when it is empty; the id column is
   * ignored.
   */
  public static String queryflag(Context mcontext){
	  String num=null;
	  DBHelper mdb = new DBHelper(mcontext);
		db = mdb.getReadableDatabase();
		if (db != null) {
			Cursor c = db.query("flag", null, null, null, null, null,
					null);
			if (c != null) {
		        while (c.moveToNext()) {
		        	num=c.getString(c.getColumnIndex("num"));
		        }		        
			}
			c.close();
		}
		db.close();
 return num;		  
  }
  /**
   * Deletes rows of table that match where, with name bound to its single ? placeholder; returns
   * the number of rows removed.
   */
  public static int delete(Context mcontext,String name,String where,String table){
	  
	  int t=0;
	  DBHelper mdb = new DBHelper(mcontext);
	  db = mdb.getReadableDatabase();
	  t = db.delete(table, where, new String[]{name});
	  db.close();	  
	  return t;
  }
  /**
   * Returns the stored fruit rows for smid whose isselect is "0"; the composite key allows at most
   * one row per fname.
   */
  public static List<Fruit> queryflist(Context mcontext,String smid){
	  List<Fruit> flist=new ArrayList<Fruit>();
	  DBHelper mdb = new DBHelper(mcontext);
		db = mdb.getReadableDatabase();
		if (db != null) {
			String  [] columns=new String []{"fname","fnum","fprice"};
			Cursor c = db.query("fruit", columns, "isselect=? and smid=?", new String[]{"0",smid}, null, null,
					null);
			if (c != null) {
		        while (c.moveToNext()) {
		        	Fruit mf=new Fruit();
		        	mf.setFname(c.getString(c.getColumnIndex("fname")));
		        	mf.setFnum(c.getString(c.getColumnIndex("fnum")));
		        	mf.setFprice(c.getString(c.getColumnIndex("fprice")));
		        	// The returned objects carry isselect "1" although the stored rows hold "0";
		        	// the database itself is not changed.
		        	mf.setIsselect("1");
		        	flist.add(mf);
		        }		        
			}
			c.close();
		}
		db.close();
      return flist;		  
   }
  
	/**
	 * Parses the Simples array into Fruits with name, pic and price. A missing key or malformed
	 * JSON makes the whole result null and discards elements already parsed, as in the other list
	 * parsers here.
	 */
	public static List<Fruit> getfruits(String response) {
		List<Fruit> mlist = new ArrayList<Fruit>();
		try {
			JSONObject object = new JSONObject(response);

			JSONArray jsonArray = object.getJSONArray("Simples");

			for (int i = 0; i < jsonArray.length(); i++) {
				Fruit mfruit = new Fruit();
				mfruit.setFname(jsonArray.getJSONObject(i).getString("name"));
				mfruit.setFpic(jsonArray.getJSONObject(i).getString("pic"));
				mfruit.setFprice(jsonArray.getJSONObject(i).getString("price"));
				mlist.add(mfruit);
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
			mlist = null;
		}
		return mlist;
	}
	/**
	 * Works like getfruits on the Topicfruits array with more fields; the color value is stored
	 * through setFnum.
	 */
	public static List<Fruit> gettopicfruits(String response) {
		List<Fruit> mlist = new ArrayList<Fruit>();
		try {
			JSONObject object = new JSONObject(response);

			JSONArray jsonArray = object.getJSONArray("Topicfruits");

			for (int i = 0; i < jsonArray.length(); i++) {
				Fruit mfruit = new Fruit();
				mfruit.setFname(jsonArray.getJSONObject(i).getString("name"));
				mfruit.setFpic(jsonArray.getJSONObject(i).getString("pic"));
				mfruit.setFprice(jsonArray.getJSONObject(i).getString("price"));
				mfruit.setDetail(jsonArray.getJSONObject(i).getString("detail"));
				mfruit.setFdetail(jsonArray.getJSONObject(i).getString("fdetail"));
				mfruit.setFnum(jsonArray.getJSONObject(i).getString("color"));
				mfruit.setFormat(jsonArray.getJSONObject(i).getString("format"));
				mfruit.setPromotion(jsonArray.getJSONObject(i).getString("promotion"));
				mlist.add(mfruit);
			}
			

		} catch (JSONException e) {
			e.printStackTrace();
			mlist = null;
		}
		return mlist;
	}
	/**
	 * Builds a four-digit string, each digit drawn from SecureRandom in 0 to 9. Concatenation
	 * keeps leading zeros, so "0471" is a possible result. The code is also left in the static
	 * verification field.
	 */
	public static String getVerification(){
		SecureRandom mRandom = new SecureRandom();
		verification = "";
		for (int k = 0; k < 4; k++) {
			verification += mRandom.nextInt(10);
		}
		return verification;
	}
	/**
	 * Reads pic and tfunction from each Topics element into a Topic.
	 */
	public static List<Topic> gettopics(String response) {
		List<Topic> mlist = new ArrayList<Topic>();
		try {
			JSONObject object = new JSONObject(response);

			JSONArray jsonArray = object.getJSONArray("Topics");

			for (int i = 0; i < jsonArray.length(); i++) {
				Topic mtopic = new Topic();
				mtopic.setPic(jsonArray.getJSONObject(i).getString("pic"));
				mtopic.setFunction(jsonArray.getJSONObject(i).getString(
						"tfunction"));
				mlist.add(mtopic);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mlist =null;
		}
		return mlist;
	}

	/**
	 * Reads name, pic and detail from each Welfares element.
	 */
	public static List<Welfare> getwelfares(String response) {
		List<Welfare> mlist = new ArrayList<Welfare>();
		try {
			JSONObject object = new JSONObject(response);

			JSONArray jsonArray = object.getJSONArray("Welfares");

			for (int i = 0; i < jsonArray.length(); i++) {
				Welfare mwelfare = new Welfare();
				mwelfare.setName(jsonArray.getJSONObject(i).getString("name"));
				mwelfare.setPic(jsonArray.getJSONObject(i).getString("pic"));
				mwelfare.setDetail(jsonArray.getJSONObject(i).getString(
						"detail"));
				mlist.add(mwelfare);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mlist =null;
		}

		return mlist;
	}

	/**
	 * Reads name and free from each Frees element.
	 */
	public static List<Free> getfrees(String response) {
		List<Free> mlist = new ArrayList<Free>();
		try {
			JSONObject object = new JSONObject(response);

			JSONArray jsonArray = object.getJSONArray("Frees");

			for (int i = 0; i < jsonArray.length(); i++) {
				Free mfree = new Free();
				mfree.setName(jsonArray.getJSONObject(i).getString("name"));
				mfree.setFree(jsonArray.getJSONObject(i).getString("free"));
				mlist.add(mfree);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mlist =null;
		}
		return mlist;
	}

	/**
	 * Maps each Fares element's address, detail, name, receiver, sum and ftime onto a MyFare.
	 */
	public static List<MyFare> getfares(String response) {
		List<MyFare> mlist = new ArrayList<MyFare>();
		try {
			JSONObject object = new JSONObject(response);
			JSONArray jsonArray = object.getJSONArray("Fares");

			for (int i = 0; i < jsonArray.length(); i++) {
				MyFare mfare = new MyFare();
				mfare.setFaddress(jsonArray.getJSONObject(i).getString(
						"address"));
				mfare.setFdetail(jsonArray.getJSONObject(i).getString("detail"));
				mfare.setFname(jsonArray.getJSONObject(i).getString("name"));
				mfare.setFreceiver(jsonArray.getJSONObject(i).getString(
						"receiver"));
				mfare.setFsum(jsonArray.getJSONObject(i).getString("sum"));
				mfare.setFtime(jsonArray.getJSONObject(i).getString("ftime"));
				mlist.add(mfare);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mlist=null;
		}
		return mlist;

	}

	/**
	 * Each Timelines element's name is stored as the department, next to its status.
	 */
	public static List<TimeLine> gettimelines(String response) {
		List<TimeLine> mlist = new ArrayList<TimeLine>();
		try {
			JSONObject object = new JSONObject(response);
			JSONArray jsonArray = object.getJSONArray("Timelines");

			for (int i = 0; i < jsonArray.length(); i++) {
				TimeLine mtimeline = new TimeLine();
				mtimeline.setDepartment(jsonArray.getJSONObject(i).getString(
						"name"));
				mtimeline.setStatus(jsonArray.getJSONObject(i).getString("status"));
				mlist.add(mtimeline);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mlist=null;
		}
		return mlist;
	}

	/**
	 * Clears Constants.giftslist and Constants.tlist first, then adds each parsed gift to both as
	 * well as to the returned list. On a parse error only the returned list becomes null; the
	 * shared lists keep the gifts added before the failure.
	 */
	public static List<Fruit> getgifts(String response) {
		Constants.giftslist.clear();
		Constants.tlist.clear();
		List<Fruit> mlist = new ArrayList<Fruit>();
		try {
			JSONObject object = new JSONObject(response);
			JSONArray jsonArray = object.getJSONArray("Gifts");

			for (int i = 0; i < jsonArray.length(); i++) {
				Fruit mfruit = new Fruit();
				mfruit.setDetail(jsonArray.getJSONObject(i).getString(
						"detail"));
				mfruit.setFkind(jsonArray.getJSONObject(i).getString("kind"));
				mfruit.setFname(jsonArray.getJSONObject(i).getString("name"));
				mfruit.setFormat(jsonArray.getJSONObject(i).getString(
						"format"));
				mfruit.setFpic(jsonArray.getJSONObject(i).getString("pic"));
				mfruit.setPromotion(jsonArray.getJSONObject(i).getString(
						"promotion"));
				mfruit.setFprice(jsonArray.getJSONObject(i).getString("price"));
				mlist.add(mfruit);
				Constants.giftslist.add(mfruit);
				Constants.tlist.add(mfruit);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mlist=null;
		}
		return mlist;
	}

	/**
	 * Starts a resumable background upload of the local file uploadfile to objectKey in bucket and
	 * returns at once; success, progress and failure are only logged by the callback. If
	 * setUploadFilePath throws FileNotFoundException, no upload starts and the error is only
	 * printed.
	 */
	public static void resumableUpload(final String uploadfile, String objectKey,OSSService service,String bucket) {
		 OSSBucket b=service.getOssBucket(bucket);
		  OSSFile bigfFile=service.getOssFile(b, objectKey);
		  try {
	            bigfFile.setUploadFilePath(uploadfile, "raw/binary");
	            bigfFile.ResumableUploadInBackground(new SaveCallback() {

	                @Override
	                public void onSuccess(String objectKey) {
	                    Log.d(TAG, "[onSuccess] - " + objectKey + " upload success!");
	                }
	                @Override
	                public void onProgress(String objectKey, int byteCount, int totalSize) {
	                    Log.d(TAG, "[onProgress] - current upload " + objectKey + " bytes: " + byteCount + " in total: " + totalSize);
	                }

	                @Override
	                public void onFailure(String objectKey, OSSException ossException) {
	                    // Logs the failure, then prints the stack traces of the OSSException and
	                    // of the exception it carries.
	                    Log.e(TAG, "[onFailure] - upload " + objectKey + " failed!\n" + ossException.toString());
	                    ossException.printStackTrace();
	                    ossException.getException().printStackTrace();
	                }
	            });
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        }
    }

	/**
	 * Reads name and detail from each Question element.
	 */
	public static List<Question> GetQues(String response) {
		List<Question> list=new ArrayList<Question>();
		try {
			JSONObject object = new JSONObject(response);
	        JSONArray jsonArray=object.getJSONArray("Question");
	        for(int i=0;i<jsonArray.length();i++){
	        	Question mQues=new Question();
	        	mQues.setQname(jsonArray.getJSONObject(i).getString("name"));
	        	mQues.setQdetial(jsonArray.getJSONObject(i).getString("detail"));
	        	list.add(mQues);
	        }
		} catch (JSONException e) {
			e.printStackTrace();
			list=null;
		}
        return list;
	}
	/**
	 * Returns the school value of each Schools element in array order.
	 */
	public static List<String> getschools(String response) {
		List<String> slist=new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(response);
	        JSONArray jsonArray=object.getJSONArray("Schools");
            for(int i=0;i<jsonArray.length();i++){
            	slist.add(jsonArray.getJSONObject(i).getString("school"));
            }
            
		} catch (JSONException e) {
			e.printStackTrace();
			slist=null;
		}
		return slist;
	}
	/**
	 * Copies the fields of the User array into one User. With several elements the last one wins,
	 * an empty array yields a blank User, and a parse error yields null.
	 */
	public static User getuser(String response){
		User mUser=new User();
		try {
			JSONObject object=new JSONObject(response);
			JSONArray jsonArray=object.getJSONArray("User");
			
			for(int i=0;i<jsonArray.length();i++){
				mUser.setuDepartment(jsonArray.getJSONObject(i).getString("address"));
				mUser.setuIntegral(jsonArray.getJSONObject(i).getString("integral"));
				mUser.setuName(jsonArray.getJSONObject(i).getString("account"));
				mUser.setuSchool(jsonArray.getJSONObject(i).getString("school"));
				mUser.setuPwd(jsonArray.getJSONObject(i).getString("pwd"));
				mUser.setuTelphone(jsonArray.getJSONObject(i).getString("phone"));
				mUser.setSmid(jsonArray.getJSONObject(i).getString("smid"));		
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			mUser=null;
		}
		return mUser;
	}
	
	/**
	 * Returns a fixed first entry followed by each Kinds name, and appends the same entries to the
	 * shared Constants.kindlist, which is not cleared here. After a parse error the returned list
	 * is null, but entries already appended to Constants.kindlist remain.
	 */
	public static List<String> getkinds(String response) {
		List<String> mlist = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(response);

			JSONArray jsonArray = object.getJSONArray("Kinds");
             mlist.add("全部");
				Constants.kindlist.add("全部");
			for (int i = 0; i < jsonArray.length(); i++) {
				
				mlist.add(jsonArray.getJSONObject(i).getString("name"));
				Constants.kindlist.add(jsonArray.getJSONObject(i).getString("name"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mlist=null;
		}
		return mlist;
	}

	/**
	 * Maps address, receiver, phone and school of each Address element onto a GDAddress.
	 */
	public static List<GDAddress> getAddress(String response) {
		List<GDAddress> mlist = new ArrayList<GDAddress>();
		try {
			JSONObject object = new JSONObject(response);
			JSONArray jsonArray = object.getJSONArray("Address");

			for (int i = 0; i < jsonArray.length(); i++) {
				GDAddress mgd = new GDAddress();
				mgd.setAddress(jsonArray.getJSONObject(i).getString("address"));
				mgd.setPerson(jsonArray.getJSONObject(i).getString("receiver"));
				mgd.setPhone(jsonArray.getJSONObject(i).getString("phone"));
				mgd.setSchool(jsonArray.getJSONObject(i).getString("school"));
				// id is read as an int and stored as its decimal string, so a non-numeric id fails
				// the whole parse and the method returns null.
				mgd.setId(jsonArray.getJSONObject(i).getInt("id")+"");
				mlist.add(mgd);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mlist=null;
		}
		return mlist;
	}

	/**
	 * Reads integral, name and pic from each Products element into an Integral.
	 */
	public static List<Integral> getProducts(String response) {
		List<Integral> mlist = new ArrayList<Integral>();
		try {
			JSONObject object = new JSONObject(response);
			JSONArray jsonArray = object.getJSONArray("Products");
			for (int i = 0; i < jsonArray.length(); i++) {
				Integral mIntegral = new Integral();
				mIntegral.setIntegral(jsonArray.getJSONObject(i).getString(
						"integral"));
				mIntegral.setName(jsonArray.getJSONObject(i).getString("name"));
				mIntegral.setPic(jsonArray.getJSONObject(i).getString("pic"));
				mlist.add(mIntegral);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			mlist=null;
		}
		return mlist;
	}

	/**
	 * Fills and returns the shared mVersionInfo, so every caller holds the same object and a later
	 * call overwrites what earlier callers see. It never returns null: on a parse error the fields
	 * keep their earlier values, including any set from elements before the failure, and with
	 * several elements the last one wins.
	 */
	public static VersionInfo getverisoninfo(String response) {
		if (mVersionInfo == null) {
			mVersionInfo = new VersionInfo();
		}

		try {
			JSONObject object = new JSONObject(response);
			JSONArray jsonArray = object.getJSONArray("Version");
			for (int i = 0; i < jsonArray.length(); i++) {
				mVersionInfo.setVersion(jsonArray.getJSONObject(i)
						.getString("code"));
				mVersionInfo.setVersionDecribe(jsonArray.getJSONObject(i)
						.getString("detail"));
				mVersionInfo.setVersionMD5(jsonArray.getJSONObject(i)
						.getString("md"));
				mVersionInfo.setVersionsize(jsonArray.getJSONObject(i)
						.getString("size"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mVersionInfo;


	}
	
	}
