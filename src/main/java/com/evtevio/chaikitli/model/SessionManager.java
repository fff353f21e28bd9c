package com.evtevio.chaikitli.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Wraps the "Login_Status" SharedPreferences file. Each store method writes its values and commits
 * immediately. Each getter returns a map keyed by the same constants.
 */
public class SessionManager{
	// Shared Preferences reference
    SharedPreferences pref;
	 
    // Editor reference for Shared preferences
    public static SharedPreferences.Editor editor;
 
    // Context
    Context _context;
 
    
    
    
    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;
 
    // Sharedpref file name
    private static final String PREF_NAME = "Login_Status";
    
    /**
     * Every store method in this class sets this flag to true, not only the login methods, so
     * isLoggedIn also asks for the uid that only the login methods store.
     */
    private static final String IS_LOGIN = "IsLoggedIn";
 
    // Password (make variable public to access from outside)
    public static final String KEY_PASSWORD = "password";
 
    // Email address (make variable public to access from outside)
    public static final String KEY_EMAIL = "email";
    
    /**
     * Changing any key string leaves values already saved under the old string unreachable. Some
     * stored names differ from their constant names; for example, KEY_CURRENTCITY is saved as
     * "countycity".
     */
    public static final String KEY_FNAME = "fname";
    public static final String KEY_LNAME = "Lname";
    public static final String KEY_DOB = "dob";
    public static final String KEY_MOBILE = "mobile";
    
    public static final String KEY_CITY = "city";
    public static final String KEY_UID = "uid";
    public static final String KEY_LASTID = "lastid";
    
    
		
		public static final String KEY_DIRECT = "direct";
    
    public static final String KEY_CETID = "cetid";
    public static final String KEY_CETNAME = "cetname";
    public static final String KEY_CETSUBNAME = "subcetname";
    public static final String KEY_CITYNAME = "cityname";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_FILTERTYPE = "filtertype";
    public static final String KEY_FBID = "fbid";
    public static final String KEY_DEVICEID = "deviceid";
    public static final String KEY_CUNCETID = "cuncetid";
    public static final String KEY_ADULTCET = "adultcet";
    public static final String KEY_ADULTCUN = "adultcun";
    public static final String KEY_ADLUTONOFF = "onoff";
    public static final String KEY_CHECKTYPE = "checktype";
    public static final String KEY_CURRENTCITY = "countycity";
    
    
    
    // Constructor
    public SessionManager(Context context){
        this._context = context;
        // Context.MODE_PRIVATE: only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The editor is static, so each new SessionManager replaces the editor that every other
        // instance writes through. All of them still write to the same "Login_Status" file.
        editor = pref.edit();
    }
 
    
    
    /**
     * Marks the session logged in and stores uid in one synchronous commit. Email, name, mobile
     * and password keep whatever values were stored earlier.
     */
    public void createLoginSession(String uid){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_UID, uid);
     
        // commit changes
        editor.commit();
    }
    
    
    /**
     * Create login session
     * 
     * */
    public void storeUserDetail(String uid,String fullname,String email,String mobile,String mPassword){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing user details in pref
        editor.putString(KEY_UID, uid);
        editor.putString(KEY_EMAIL, email);
        // The full name is stored under the fname key.
        editor.putString(KEY_FNAME, fullname);
        editor.putString(KEY_MOBILE, mobile);
        editor.putString(KEY_PASSWORD, mPassword);
        
     
        // commit changes
        editor.commit();
    }
    
    
    
    
    
    public void storeLastId(String onoff){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_LASTID, onoff);
       
     
        // commit changes
        editor.commit();
    }
    
    
    public void storeADultonoff(String onoff){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_ADLUTONOFF, onoff);
       
     
        // commit changes
        editor.commit();
    }
    
    
    public void storechecktype(String checktype){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_CHECKTYPE, checktype);
       
     
        // commit changes
        editor.commit();
    }
    
    
    public void storecunid(String canid){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_CUNCETID, canid);
       
     
        // commit changes
        editor.commit();
    }
    
    
    public void storeFiltertype(String filtertype){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_FILTERTYPE, filtertype);
       
     
        // commit changes
        editor.commit();
    }


    
    /**
     * Writes the same key as storeCetId and getid but leaves cetname and subcetname untouched.
     * After this, getCetId can return this id paired with names from an earlier storeCetId call.
     */
    public void storeid(String id){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_CETID, id);
       
     
        // commit changes
        editor.commit();
    }
    
    
    
    public void storeDeviceId(String deviceid){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_DEVICEID, deviceid);
       
     
        // commit changes
        editor.commit();
    }
    
    
    
    public void storeFbId(String fbid){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_FBID, fbid);
       
     
        // commit changes
        editor.commit();
    }
    
    
    public void storeCityname(String cityname){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_CITYNAME, cityname);
       
     
        // commit changes
        editor.commit();
    }
    
    
    
    public void storeAdultcetid(String adultcetid){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_ADULTCET, adultcetid);
       
     
        // commit changes
        editor.commit();
    }
    
    
    
    public void storeAdultcunid(String adultcunid){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_ADULTCUN, adultcunid);
       
     
        // commit changes
        editor.commit();
    }
    
    
    
    public void storecurrentcity(String city){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_CURRENTCITY, city);
       
     
        // commit changes
        editor.commit();
    }
    
    
    
    
    
    /**
     * All three cet keys are written in one commit, so they change together. They only drift apart
     * if storeid later replaces the id alone.
     */
    public void storeCetId(String cetid,String cetname,String subcatname){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing values in pref
        editor.putString(KEY_CETID, cetid);
        editor.putString(KEY_CETNAME, cetname);
        editor.putString(KEY_CETSUBNAME, subcatname);
       
     
        // commit changes
        editor.commit();
    }
    
    
    
    public void storeDirect(String direct){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);
 
        // Storing value in pref
        editor.putString(KEY_DIRECT, direct);
       
     
        // commit changes
        editor.commit();
    }

    
    /**
     * Returns a new map in which all five keys are always present. A value is null if it was never
     * stored or was cleared by logoutUser.
     */
    public HashMap<String, String> getUserDetails(){
        HashMap<String, String> user = new HashMap<String, String>();
         
        
        user.put(KEY_UID, pref.getString(KEY_UID, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_FNAME, pref.getString(KEY_FNAME, null));
        user.put(KEY_MOBILE, pref.getString(KEY_MOBILE, null));
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
       
        return user;
    }
    
    
    
    
    
    
/**
 * Like the single-value getters below, this builds a fresh one-entry map on every call. The value
 * is null when the key is absent from the file.
 */
public HashMap<String, String> getLastId(){
        
    	HashMap<String, String> user = new HashMap<String, String>();
       
        user.put(KEY_LASTID, pref.getString(KEY_LASTID, null));
       
        return user;
    }



public HashMap<String, String> getAdultonoff(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_ADLUTONOFF, pref.getString(KEY_ADLUTONOFF, null));
   
    return user;
}


public HashMap<String, String> getAdultcetid(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_ADULTCET, pref.getString(KEY_ADULTCET, null));
   
    return user;
}


public HashMap<String, String> getAdultcunid(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_ADULTCUN, pref.getString(KEY_ADULTCUN, null));
   
    return user;
}



public HashMap<String, String> getcuncetid(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_CUNCETID, pref.getString(KEY_CUNCETID, null));
   
    return user;
}


public HashMap<String, String> getid(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_CETID, pref.getString(KEY_CETID, null));
   
    return user;
}


public HashMap<String, String> getchecktype(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_CHECKTYPE, pref.getString(KEY_CHECKTYPE, null));
   
    return user;
}



public HashMap<String, String> getFiltertype(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_FILTERTYPE, pref.getString(KEY_FILTERTYPE, null));
   
    return user;
}


public HashMap<String, String> getDeviceId(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_DEVICEID, pref.getString(KEY_DEVICEID, null));
   
    return user;
}



public HashMap<String, String> getFbId(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_FBID, pref.getString(KEY_FBID, null));
   
    return user;
}


public HashMap<String, String> getcurrentcity(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_CURRENTCITY, pref.getString(KEY_CURRENTCITY, null));
   
    return user;
}


public HashMap<String, String> getCityName(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_CITYNAME, pref.getString(KEY_CITYNAME, null));
   
    return user;
}


public HashMap<String, String> getDirect(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    user.put(KEY_DIRECT, pref.getString(KEY_DIRECT, null));
   
    return user;
}
    
    
    

public HashMap<String, String> getCetId(){
    
	HashMap<String, String> user = new HashMap<String, String>();
   
    // Reads the three cet keys that storeCetId writes together. The cetid entry is the same key
    // that storeid writes and getid reads.
    user.put(KEY_CETID, pref.getString(KEY_CETID, null));
    user.put(KEY_CETNAME, pref.getString(KEY_CETNAME, null));
    user.put(KEY_CETSUBNAME, pref.getString(KEY_CETSUBNAME, null));
   
    return user;
}
    
    
    
    
    /**
     * Clear session details
     * */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // clear() removes every key in the file, not just the login fields. Device id, fbid, city
        // and filter choices are all gone after this commit.
        editor.commit();
     
       
    }
 
    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){
        // Returns false on a fresh install or after logoutUser, since the flag and uid are then absent.
        return pref.getBoolean(IS_LOGIN, false) && pref.getString(KEY_UID, null) != null;
    }
    

}
