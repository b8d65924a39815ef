/*
 * Loads, searches and resolves cities for a city picker from two stores: the greenDAO LocalCity
 * table and a raw SQLite table named weatherdata in a database called "torravelTest". getInstance
 * builds a shared instance and takes the DaoSession from the application object. Every DAO-backed
 * method needs that session, so an instance made with the public constructor has a null
 * localCityDao. getCityId creates and fills weatherdata from the weatherdata.csv asset, and
 * searchCities and findCityByName read that table afterwards. Results are mapped into City objects
 * and most lists are sorted by CityPinyinComparator.
 */
package com.torravel.tian.citypicker.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.torravel.tian.citypicker.model.City;
import com.torravel.tian.util.ApplicationController;
import com.torravel.tian.util.CollectionUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tian.kingnew.greendao.DaoSession;
import tian.kingnew.greendao.LocalCity;
import tian.kingnew.greendao.LocalCityDao;

public class CityDataHelper {

	private final static String TAG = "WeatherCityDataHelper";
	private Context context;
	private String databasePath;
	private static final String DB_FILE_NAME = "china_cities.db";
	public static final String DB_NAME = "china_cities.db";
	private static final String TABLE_NAME = "weatherdata";
	private static final String COLUMN_CITY_NAME = "cityname";
	private static final String COLUMN_CITY_ENGLISH = "cityenglish";
	private static final String COLUMN_CITY_CODE_ID = "citycodeid";
	private static final String COLUMN_AREA_NAME = "areaname";
	private static final String COLUMN_PROVINCE_NAME = "provincename";
	private static final int BUFFER_SIZE = 1024;


	private DaoSession daoSession;
	private LocalCityDao localCityDao;

	public CityDataHelper(Context context){
		this.context = context;
		// Builds "/data" plus the platform data directory, then the package name and "databases",
		// ending with a separator. When getDataDirectory() is "/data", the result is
		// "/data/data/<package>/databases/", and DB_FILE_NAME is appended to it later.
		databasePath = File.separator+"data" + Environment.getDataDirectory().getAbsolutePath()
                + File.separator + context.getPackageName() + File.separator + "databases"
                + File.separator;
	}
	/**
	 * Shared instance created lazily by getInstance. There is no locking, so the first call should
	 * come from one thread.
	 */
	private static CityDataHelper instance;
	private static Context appContext;

	/**
	 * Only the first call uses its context. Later calls return the same instance whatever context
	 * they pass.
	 */
	public static CityDataHelper getInstance(Context context) {
		if (instance == null) {
			instance = new CityDataHelper(context);
			if (appContext == null) {
				appContext = context.getApplicationContext();
			}
			// The application context must be an ApplicationController, otherwise the cast throws
			// ClassCastException. The DAO fields are set only here, so DAO methods work only on an
			// instance from getInstance.
			instance.daoSession = ((ApplicationController) context.getApplicationContext()).getDaoSession();
			instance.localCityDao = instance.daoSession.getLocalCityDao();
		}

		return instance;
	}



	public void insertCity(LocalCity localCity){
		localCityDao.insert(localCity);
	}
	public void deleteAllCities(){
		localCityDao.deleteAll();
	}
	/**
	 * The argument is passed to LIKE without wildcards. It matches exactly unless the caller
	 * includes % or _ itself.
	 */
	public List<LocalCity> findByAreaName(String areaName){
		  QueryBuilder<LocalCity> qb = localCityDao.queryBuilder();
		  qb.where(LocalCityDao.Properties.AreaName.like(areaName));
		  return qb.list();
	  }

	  public List<LocalCity> getAllLocalCities(){
		  return localCityDao.loadAll();
	  }



	/**
	 * Copies the china_cities.db asset into databasePath, creating the directory first if needed.
	 * getAllCities later opens the copied file.
	 */
	public void copyDatabaseFile() {
		List<LocalCity> localCities = getAllLocalCities();
		// The copy runs only while the LocalCity table is empty. Any row there skips it, so an
		// existing copied file is not overwritten.
		if(!CollectionUtil.isListEmpty(localCities)){
			return;
		}
		File file = new File(databasePath);
		if(!file.exists()){
			file.mkdirs();
		}
		file = new File(databasePath+DB_FILE_NAME);
        Log.i(TAG, "copyDBFile: start");
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			inputStream = context.getResources().getAssets()
                    .open(DB_FILE_NAME);
			fileOutputStream = new FileOutputStream(file);
			byte[] bytes = new byte[BUFFER_SIZE];
			int count=0;
			// Streams the asset in 1024-byte chunks, writing exactly count bytes each time. The
			// loop stops when read returns -1 at end of stream.
			while ((count = inputStream.read(bytes, 0, bytes.length)) > 0) {
				fileOutputStream.write(bytes, 0, count);
			}
            fileOutputStream.flush();
			fileOutputStream.close();
			inputStream.close();
            Log.i(TAG, "copyDBFile: end");
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

    public List<City> getAllCities(){

        // Opens the copied file by absolute path. Only the cityname and cityenglish columns feed
        // each City; the other columns are ignored.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(databasePath+DB_FILE_NAME, null);
        Cursor cursor = database.rawQuery("select * from "+TABLE_NAME, null);
        List<City> cities = new ArrayList<City>();
        while(cursor.moveToNext()){
            String name = cursor.getString(cursor.getColumnIndex("cityname"));
            String namePinyin = cursor.getString(cursor.getColumnIndex("cityenglish"));
            City city = new City(name, namePinyin);
            cities.add(city);
        }
        cursor.close();
        database.close();

        // Sorted in memory after the cursor and database are closed.
        Collections.sort(cities,new CityPinyinComparator());
        return cities;
    }
	
	  /**
     * 从数据库中获取城市列表
     */
    public List<City> getAllCitiesFromDao(Context context){
        List<City> cities = new ArrayList<City>();
        try{
       		copyDatabaseFile();
       		List<LocalCity> localCities = getAllLocalCities();
            if(!CollectionUtil.isListEmpty(localCities)){
            	for (LocalCity localCity : localCities) {
            		
            		String pinyin = localCity.getAreaName();
    				String cityname = localCity.getAreaEngName();
    				String cityid = localCity.getAreaId();
    				String provinceName = localCity.getCityName();	
    				
    				
    				// When CityName equals AreaName, CityName gives no parent, so ProvinceName is
    				// used instead. For example, AreaName "北京" with CityName "北京" takes its
    				// province field. This is also why a null CityName throws here and is caught
    				// below.
    				if(provinceName.equals(pinyin)){
    					provinceName = localCity.getProvinceName();
    				}
    				
    				// AreaName goes in as the first argument and AreaEngName as the second.
    				// CityPinyinComparator then sorts on whichever of these getPinyin returns.
    				City city = new City(pinyin, cityname,cityid,provinceName);
    				cities.add(city);
    			}
		        Collections.sort(cities,new CityPinyinComparator());
        }
       }catch(Exception ex){
        	Log.i("wyy", "getCityId:Exception = "+ex.toString());
        }
        
        return cities;
    }



    /**
     * 模糊搜索
     */
    public List<City> searchCities(Context context,String str){
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<City> cities = new ArrayList<City>();
        try {
            // This reads the "torravelTest" database that getCityId creates and fills. If that has
            // not happened, the query fails and an empty list is returned.
            database = context.openOrCreateDatabase("torravelTest", 0, null);

        	// Matches the search string anywhere in either the Chinese name or the English name.
        	// With str "an", both patterns become "%an%". Bound arguments keep quotes in str from
        	// breaking the SQL.
        	cursor = database.rawQuery("select * from weatherdata where cityname like ? or cityenglish like ?", new String[]{"%" + str + "%", "%" + str + "%"});
			while (cursor.moveToNext()) {
				String cityname = cursor.getString(cursor
						.getColumnIndex(COLUMN_CITY_NAME));
				String cityenglish = cursor.getString(cursor
						.getColumnIndex(COLUMN_CITY_ENGLISH));
				String citycodeid = cursor.getString(cursor
						.getColumnIndex(COLUMN_CITY_CODE_ID));
				String provinceName = cursor.getString(cursor
						.getColumnIndex(COLUMN_AREA_NAME));
				// Same parent-name rule as the DAO path: when areaname equals cityname,
				// provincename is used as the displayed parent.
				if(provinceName.equals(cityname)){
					provinceName = cursor.getString(cursor
							.getColumnIndex(COLUMN_PROVINCE_NAME));
				}
				City city = new City(cityname, cityenglish, citycodeid,
						provinceName);

				cities.add(city);
			}
			
        } catch(Exception ex) {
            
        } finally {
        	if (cursor != null) {
        		cursor.close();
			}
            if(database != null) {
                database.close();
            }
        }
        Collections.sort(cities,new CityPinyinComparator());
        return cities;
    }
	
	  /**
     * 城市模糊搜索
     */
    public List<City> searchCitiesInDao(Context context,String str){
        copyDatabaseFile();
        List<City> cities = new ArrayList<City>();
    	try{
    		  QueryBuilder<LocalCity> qb = localCityDao.queryBuilder();
    		  // ORs two contains-matches, on AreaEngName and on AreaName. Field mapping and
    		  // sorting then match getAllCitiesFromDao.
    		  qb.where(qb.or(LocalCityDao.Properties.AreaEngName.like("%" + str + "%"), LocalCityDao.Properties.AreaName.like("%" + str + "%")));
    		  List<LocalCity> localCities = qb.list();
	            if(!CollectionUtil.isListEmpty(localCities)){
	            	for (LocalCity localCity : localCities) {
	            		
	            		String pinyin = localCity.getAreaName();		          
	    				String cityname = localCity.getAreaEngName();
	    				String cityid = localCity.getAreaId();
	    				String provinceName = localCity.getCityName();	
	    				
	    				
	    				if(provinceName.equals(pinyin)){
	    					provinceName = localCity.getProvinceName();
	    				}
	    				
	    				City city = new City(pinyin, cityname,cityid,provinceName);
	    				cities.add(city);
	    			}
	        }
    	}
    catch(Exception ex) {
        // Logged and swallowed. The partial list is still sorted below, unlike
        // getAllCitiesFromDao.
        Log.i("wyy", "searchCitiesInDao:Exception = "+ex.toString());
        
    }
       Collections.sort(cities,new CityPinyinComparator());
        return cities;
    }




    /**
     * 精确获取,根据关键词获取城市名
     */
    public City findCityByName(Context context,String keyword){
    	City city = null;
        SQLiteDatabase database  = null;
        Cursor cursor = null;
        List<City> cities = new ArrayList<City>();
        try {
            database = context.openOrCreateDatabase("torravelTest", 0, null);

        	// Only cityname is searched. Each matching row overwrites city, so the last row the
        	// cursor returns wins. If no row matches, or the query fails, the method returns null.
        	cursor = database.rawQuery("select * from weatherdata where cityname like ?", new String[]{"%" + keyword + "%"});
			while (cursor.moveToNext()) {
				String cityname = cursor.getString(cursor
						.getColumnIndex(COLUMN_CITY_NAME));
				String cityenglish = cursor.getString(cursor
						.getColumnIndex(COLUMN_CITY_ENGLISH));
				String citycodeid = cursor.getString(cursor
						.getColumnIndex(COLUMN_CITY_CODE_ID));
				String provinceName = cursor.getString(cursor
						.getColumnIndex(COLUMN_AREA_NAME));
				if(provinceName.equals(cityname)){
					provinceName = cursor.getString(cursor
							.getColumnIndex(COLUMN_PROVINCE_NAME));
					}
				
				city = new City(cityname, cityenglish, citycodeid,
						provinceName);
			}
			
        } catch(Exception ex) {
            Log.i("wyy", "findCityByName:Exception = "+ex.toString());
        } finally {
        	if (cursor != null) {
        		cursor.close();
			}
            if(database != null) {
                database.close();
            }
        }
        return city;
    }
	
	/**
	 * Resolves a city code id from province, city and area names using the raw weatherdata table,
	 * seeding that table first when needed. It returns "" when nothing matches or any step throws.
	 */
	public String getCityId(Context context,String provinceName,String cityName,String areaName){
        Cursor cursor = null;
        Cursor cursor2 = null;
        BufferedReader br = null;
        SQLiteDatabase database = null;
        String cityId = "";
        List<String> cityCodeIds = new ArrayList<String>();
        List<String> cityNameInDatabase = new ArrayList<String>();
        try {
        	// 返回值未使用，仅在城市名为空时抛出异常
        	cityName.substring(0, cityName.length()-1);
        	database = context.openOrCreateDatabase("torravelTest", 0, null);
        	// Column order here fixes the indexes used below: 0 is citycodeid and 2 is cityname.
        	database.execSQL("CREATE TABLE if not exists weatherdata (citycodeid varchar(255),cityenglish varchar(255),cityname varchar(255),areaname varchar(255),provincename varchar(255));");
        	cursor = database.rawQuery("select count(*) from weatherdata", null);
		      //在查询之前，先查下数据库里有多条数据，如果不到2567条，就先清空，再重新导入
            cursor.moveToNext();
            // With 2567 or more rows the CSV import is skipped entirely. Below that, all rows are
            // deleted before reloading, so a partial import is replaced rather than appended to.
            if(cursor.getInt(0)<2567){
            	database.execSQL("delete from weatherdata");
            	//同步数据库
        		InputStream inputStream = context.getAssets().open("weatherdata.csv");
        		br = new BufferedReader(new InputStreamReader(inputStream));
        		String temp =br.readLine();//空出第一行
        		// All inserts run in one transaction, so the table is committed only after the
        		// whole file has been read.
        		database.beginTransaction();
        		while((temp =br.readLine())!=null){
        			String[] items = temp.split(",");
        			if(items.length==0) continue;
        			// CSV fields are taken by position in this order: code id, English name, name,
        			// area name, province name. A line with fewer than five fields throws, and the
        			// exception is caught below.
        			database.execSQL("INSERT INTO weatherdata (citycodeid,cityenglish,cityname,areaname,provincename)" +" VALUES ('"+items[0]+"','"+items[1]+"','"+items[2]+"','"+items[3]+"','"+items[4]+"')");
        		}
        		database.setTransactionSuccessful();
        		database.endTransaction();
            }
            // 模糊搜索
            cursor2 = database.rawQuery("select * from weatherdata where provincename like ? and areaname like ?", new String[]{"%"+provinceName.substring(0, 2)+"%","%"+cityName.substring(0, 2)+"%"});
            
            while(cursor2.moveToNext()){
            	// Reads by position: index 0 is citycodeid and index 2 is cityname, per the CREATE
            	// TABLE order above.
            	cityCodeIds.add(cursor2.getString(0));
            	cityNameInDatabase.add(cursor2.getString(2));
            }

            String temp = "";
            
        	// Prefers the first row whose cityname starts with the area's first two characters.
        	// For areaName "海淀区" the prefix is "海淀". An empty areaName skips this step.
        	if(areaName.length()>0){
        		for (int i = 0; i < cityNameInDatabase.size(); i++) {
        			if(cityNameInDatabase.get(i).startsWith(areaName.substring(0,2))){
        				temp = cityCodeIds.get(i);
        				break;
        			}
				}
        	}
			// With no area match, the first row of the query is used. With no rows at all, the
			// result stays "".
			if(temp.equals("")){
				if(cityCodeIds.size()>0){
					temp = cityCodeIds.get(0);
				}
			}
			cityId = temp;
	        
        } catch(Exception ex) {
            Log.i("wyy", "getCityId:Exception = "+ex.toString());
        } finally {
        	if (cursor != null) {
        		cursor.close();
			}
        	if (cursor2 != null) {
        		cursor2.close();
			}
        	if (br != null) {
        		try {
        			br.close();
        		} catch (IOException e) {
        			e.printStackTrace();
        		}
			}
            if(database != null) {
                database.close();
            }
        }
        return cityId;
    }

    /**
     * 根据地区名模糊查找城市，返回最后一个匹配项
     */
	public City findCityInDao(Context context,String cityName){
        // Each match overwrites city, so the result is the last row greenDAO returns. The result
        // is null on no match, and any exception is ignored.
        copyDatabaseFile();
        City city = null;
        try{
       		QueryBuilder<LocalCity> qb = localCityDao.queryBuilder();
  		    qb.where(LocalCityDao.Properties.AreaName.like("%" + cityName + "%"));
    		      List<LocalCity> localCities = qb.list();
	            if(!CollectionUtil.isListEmpty(localCities)){
	            	for (LocalCity localCity : localCities) {
	            		
	            		String pinyin = localCity.getAreaName();		          
	    				String cityname = localCity.getAreaEngName();
	    				String cityid = localCity.getAreaId();
	    				String provinceName = localCity.getCityName();	
	    				
	    				
	    				if(provinceName.equals(pinyin)){
		    				provinceName = localCity.getProvinceName();
	    				}

	    				city = new City(pinyin, cityname,cityid,provinceName);
	    			}
        }
       }catch(Exception ex){
        	
        }
        return city;
	}

	/**
	 * Mirrors the fallback logic of getCityId using the DAO instead of weatherdata. AreaId
	 * supplies the code and AreaName is used for the area-prefix test. Unlike the other DAO
	 * lookups, it does not call copyDatabaseFile first.
	 */
	public String getCityCodeIdFromDao(Context context,String provinceName,String cityName,String areaName){
        String cityId = "";
        List<String> cityCodeIds = new ArrayList<String>();
        List<String> cityNameInDatabase = new ArrayList<String>();
        
        try{
       		QueryBuilder<LocalCity> qb = localCityDao.queryBuilder();
      		  // Matches names containing the two-character prefix ("上海" finds "上海市"). The second
      		  // where is ANDed with this one.
      		  qb.where(LocalCityDao.Properties.ProvinceName.like("%" + provinceName.substring(0, 2) + "%"));
      		  qb.where(LocalCityDao.Properties.CityName.like("%" + cityName.substring(0, 2) + "%"));
      		  List<LocalCity> localCities = qb.list();
	            if(!CollectionUtil.isListEmpty(localCities)){
	            	for (LocalCity localCity : localCities) {
		            	cityCodeIds.add(localCity.getAreaId());
		            	cityNameInDatabase.add(localCity.getAreaName());
            }
        }
       

            String temp = "";
            
        	// Same choice as getCityId. The first AreaName starting with the area's two-character
        	// prefix wins, otherwise the first result is used, otherwise "". A short or null
        	// argument throws, and the catch then returns "".
        	if(areaName.length()>0){
        		for (int i = 0; i < cityNameInDatabase.size(); i++) {
        			if(cityNameInDatabase.get(i).startsWith(areaName.substring(0,2))){
        				temp = cityCodeIds.get(i);
        				break;
        			}
				}
        	}
			if(temp.equals("")){
				if(cityCodeIds.size()>0){
					temp = cityCodeIds.get(0);
				}
			}
			cityId = temp;
	        
       }
        catch(Exception ex) {
            Log.i("wyy", "getCityCodeIdFromGreenDao:Exception = "+ex.toString());
        } 
        return cityId;
	}



    /**
     * Orders City objects by getPinyin using String.compareTo. That comparison is by UTF-16 char
     * values and is case-sensitive, so "Z" sorts before "a".
     */
    private class CityPinyinComparator implements Comparator {

        /**
         * Takes raw Objects because the Comparator is declared without a type argument. A non-City
         * element throws ClassCastException.
         */
        @Override
        public int compare(Object o1, Object o2) {
            City first  = (City)o1;
            City second = (City)o2;
            return this.compareByPinyin(first,second);
        }

        public int compareByPinyin(City lhs, City rhs){
            // A null pinyin on the left side throws NullPointerException, which aborts the sort.
            return lhs.getPinyin().compareTo(rhs.getPinyin());
        }
    }
}
