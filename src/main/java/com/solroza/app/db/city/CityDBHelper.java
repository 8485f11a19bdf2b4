/*
 * Reads province and city rows from the tCity table in City.s3db through one shared helper.
 * onCreate and onUpgrade do nothing, so the queries depend on tCity already existing in that file.
 * Each query walks a cursor into City objects, then closes it; queryAllCity also gives each city a
 * sort letter.
 */
package com.solroza.app.db.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solroza.app.util.py.CharacterParser;

import java.util.ArrayList;
import java.util.List;

public class CityDBHelper extends SQLiteOpenHelper {

	public static String DB_NAME="City.s3db";
	private static CityDBHelper instatnce;
	/**
	 * Lazily creates one instance at version 2 from the first context passed; later calls ignore
	 * their argument.
	 */
	public static CityDBHelper getInstatnce(Context context){
		if(instatnce==null){
			instatnce=new CityDBHelper(context,DB_NAME, null, 2);
		}
		return instatnce;
	}
	public CityDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	public List<City> queryAllProvince() {
		List<City> pList=new ArrayList<City>();
		SQLiteDatabase db=this.getWritableDatabase();
		// Rows with iCityId below 35 count as provinces; id comes from column 0 and name from
		// column 2.
		Cursor cursor=db.rawQuery("select * from tCity where iCityId < 35", null);
		while(cursor.moveToNext()){
			City ce=new City();
			ce.setId(cursor.getInt(0));
			ce.setName(cursor.getString(2));
			pList.add(ce);
		}
		cursor.close();
		return pList;
	}
	
	public List<City> queryCityByPId(int pId){
		List<City> pList=new ArrayList<City>();
		SQLiteDatabase db=this.getWritableDatabase();
		Cursor cursor=db.rawQuery("select * from tCity where sBelongCode = '"+pId+"'", null);
		while(cursor.moveToNext()){
			City ce=new City();
			ce.setName(cursor.getString(2));
			// Here the id is read from column 1, not column 0 as in queryAllProvince.
			ce.setId(cursor.getInt(1));
			pList.add(ce);
		}
		cursor.close();
		return pList;
	}
	
	public List<City> queryAllCity(){
		List<City> cityList = new ArrayList<City>();
		
		SQLiteDatabase db=this.getWritableDatabase();
		// Takes iCityId 35 through 379 inclusive.
		Cursor cursor=db.rawQuery("select * from tCity where iCityId > 34 and iCityId < 380 ", null);
		CharacterParser mChar =  new CharacterParser();;
		while(cursor.moveToNext()){
			City ce=new City();
			String name = cursor.getString(2);
			ce.setName(name);
			String pinyin = mChar.getSelling(name);
			// A city whose getSelling result is null or empty is skipped, not added.
			if(pinyin==null||"".equals(pinyin)){
				continue;
			}
			// First character uppercased: a result starting with 'b' gives 'B', while one starting
			// with a digit falls to '#' below.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				ce.setSortLetters(sortString.toUpperCase());
			} else {
				ce.setSortLetters("#");
			}
			cityList.add(ce);
		}
		cursor.close();
		return cityList;
	}
}
