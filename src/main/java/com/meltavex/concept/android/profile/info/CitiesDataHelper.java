/*
 * Gives one shared reader over a SQLite database shipped zipped in the app assets. The first
 * getInstance call unpacks the archive into the app's database directory when the database file is
 * absent, then opens it. getProvinces and getCountries each run a top-level query and, for every
 * row, a nested query, building one FirstClass per row holding SecondClass entries. If preparation
 * fails the database field stays null, so the query methods depend on a successful open.
 */
package com.meltavex.concept.android.profile.info;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class CitiesDataHelper {
	private static CitiesDataHelper instance = null;
	private SQLiteDatabase database;
	private String databaseDir;
	private String databasePath;
	
	/**
	 * The context passed on the first call builds the instance; contexts passed on later calls are
	 * ignored.
	 */
	public static CitiesDataHelper getInstance(Context context) {
		if(instance == null) {
			instance = new CitiesDataHelper(context);
		}
		return instance;
	}
	
	private CitiesDataHelper(Context context) {
		// Only the parent directory is kept for extraction, while databasePath names the file that
		// prepareDatabase checks and the open uses. So the open finds the unpacked data only when
		// the archive holds db_weather.db at its top level.
		databaseDir = context.getDatabasePath("db_weather.db").getParent();
		databasePath = databaseDir + File.separator + "db_weather.db";
		try {
			// An IOException thrown while closing the asset stream lands here and leaves database
			// unset, just like a false return.
			if(prepareDatabase(context)) {
				database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes each entry under desPath. A missing file inside the loop is printed rather than
	 * rethrown; other I/O errors reach the caller.
	 */
	private static void extractZip(InputStream in, String desPath) throws IOException {
		FileOutputStream fileOut = null;
		ZipInputStream zipIn = null;
		try {
			zipIn = new ZipInputStream(in);
			ZipEntry zipEntry = zipIn.getNextEntry();
			while (zipEntry != null) {
				File dirFile = new File(desPath);
				// The target directory is created again for every entry; mkdir has no effect when
				// it already exists.
				dirFile.mkdir();
				if (zipEntry.isDirectory()) {
					String subDir = zipEntry.getName();
					// strip the trailing separator of the directory entry
					subDir = subDir.substring(0, subDir.length() - 1);
					dirFile = new File(desPath + File.separator + subDir);
					dirFile.mkdir();
				} else {
					dirFile = new File(desPath + File.separator + zipEntry.getName());
					dirFile.createNewFile();
					fileOut = new FileOutputStream(dirFile);
					byte[] buffer = new byte[1024];
					// The entry is copied in 1024-byte chunks with a flush after each write, and
					// the loop ends when read reports the end of the current entry.
					for (int len = 0; (len = zipIn.read(buffer)) > 0; fileOut.flush()) {
						fileOut.write(buffer, 0, len);
					}
					fileOut.close();
				}
				zipEntry = zipIn.getNextEntry();
			}
			zipIn.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException err) {
			err.printStackTrace();
			// The exception is rethrown so that prepareDatabase can delete a partly written
			// database file.
			throw err;
		} finally {
			if (zipIn != null)
				zipIn.close();
			if (fileOut != null)
				fileOut.close();
		}
	}
	
	/**
	 * Repeats the constructor's prepare-and-open steps and replaces the database field only when
	 * preparation succeeds.
	 */
	private void reopenDatabase(Context context) {
		try {
			if(prepareDatabase(context)) {
				database = SQLiteDatabase.openOrCreateDatabase(databasePath, null);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true when the database file already exists or extraction finished. Returns false
	 * when opening the asset or extracting fails. Only a failure to close the asset stream reaches
	 * the caller.
	 */
	private boolean prepareDatabase(Context context) throws IOException  {
		AssetManager assetMgr = context.getAssets();
		InputStream srcIn = null;
		try {
			srcIn = assetMgr.open("cities_db.zip");
			File dbFile = new File(databasePath);
			// Extraction runs only when the file is absent, so an existing database is reused
			// rather than overwritten.
			if(!dbFile.exists()) {
				try {
					extractZip(srcIn, databaseDir);
				} catch (IOException e) {
					// The partial file is removed so the next attempt extracts again instead of
					// treating it as complete.
					dbFile.delete();
					throw e;
				}
			}
		} catch (IOException err) {
			err.printStackTrace();
			return false;
		} finally {
			if(srcIn != null) {
				srcIn.close();
			}
		}
		return true;
	}
	
	public final List getProvinces() {
		List provinces = new ArrayList();
		// Every provinces row yields one group, in cursor order, even when its city query finds no
		// rows, which leaves an empty list.
		Cursor result = this.database.rawQuery("select * from provinces", null);
		while(result.moveToNext()) {
			int nameIndex = result.getColumnIndex("name");
			// _id is shifted down by one to match province_id, so a province row with _id 3
			// selects the cities whose province_id is 2.
			int id = result.getInt(result.getColumnIndex("_id")) - 1;
			String name = result.getString(nameIndex);
			// id is an int, so the concatenated query holds only a number.
			String sql = "select * from citys where province_id = " + id;
			CitiesDataHelper$FirstClass province = new CitiesDataHelper$FirstClass(this);
			province.name = name;
			List cities = new ArrayList();
			Cursor subResult = this.database.rawQuery(sql, null);
			while(subResult.moveToNext()) {
				int subNameIndex = subResult.getColumnIndex("name");
				int cityNumIndex = subResult.getColumnIndex("city_num");
				String subName = subResult.getString(subNameIndex);
				int cityNum = subResult.getInt(cityNumIndex);
				CitiesDataHelper$SecondClass city = new CitiesDataHelper$SecondClass(this);
				city.name = subName;
				city.cityNum = cityNum;
				cities.add(city);
			}
			if(subResult != null) {
				subResult.close();
			}
			province.cities = cities;
			provinces.add(province);
		}
		if(result != null) {
			result.close();
		}
		return provinces;
	}
	
	/**
	 * Works like getProvinces over the country and places tables, again matching
	 * places.province_id against _id minus one.
	 */
	public final List getCountries() {
		List provinces = new ArrayList();
		Cursor result = this.database.rawQuery("select * from country", null);
		while(result.moveToNext()) {
			int nameIndex = result.getColumnIndex("name");
			int id = result.getInt(result.getColumnIndex("_id")) - 1;
			String name = result.getString(nameIndex);
			String sql = "select * from places where province_id = " + id;
			CitiesDataHelper$FirstClass province = new CitiesDataHelper$FirstClass(this);
			province.name = name;
			List cities = new ArrayList();
			Cursor subResult = this.database.rawQuery(sql, null);
			while(subResult.moveToNext()) {
				int subNameIndex = subResult.getColumnIndex("name");
				int cityNumIndex = subResult.getColumnIndex("city_num");
				String subName = subResult.getString(subNameIndex);
				int cityNum = subResult.getInt(cityNumIndex);
				CitiesDataHelper$SecondClass city = new CitiesDataHelper$SecondClass(this);
				city.name = subName;
				city.cityNum = cityNum;
				cities.add(city);
			}
			if(subResult != null) {
				subResult.close();
			}
			province.cities = cities;
			provinces.add(province);
		}
		if(result != null) {
			result.close();
		}
		return provinces;
	}
}
