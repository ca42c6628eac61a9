/*
 * A HashMap of string request parameters that fills itself with default entries when built and
 * again whenever it is cleared. The defaults include a session key and a user id read through the
 * stored Context. Callers then put call-specific entries using the key constants declared here.
 * Because keys are plain strings, constants holding the same text address one entry, and a later
 * put replaces an earlier one.
 */
package com.zendania.dataprovider;

import android.content.Context;

import com.zendania.Application;
import com.zendania.common.GlobalVar;
import com.zendania.util.UserInfoUtil;

import java.util.HashMap;

public final class RequestParams extends HashMap<String, String> {
    
    /**
     * Read only by initParams, to look up the session key and user id, so it has to be set before
     * initParams runs.
     */
    private Context mContext;
    
    public Context getmContext() {
        return mContext;
    }

    /**
     * Replacing the context does not refresh the defaults already in the map. They keep the values
     * read at construction or at the last clear().
     */
    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    public interface ResultFormat {
        public final static String JSON = "json";
        public final static String XML = "xml";
    }
    
	/**
	 * HashMap is Serializable, and this fixes the stream identifier for this subclass.
	 */
	private static final long serialVersionUID = 3693700342564975575L;
    
	public static final String APP_TYPE = "SECUREANNS";

	public static final String ELITE = "elite";
	public static final String KEY_MESSAGE_TYPE = "type";
	public final static String SEX = "sex";
    public final static String NICK_NAME = "nickname";
    
	public final static String PROTOCAL_TYPE = "protocaltype";
	public final static String PROTOCAL_TYPE_VALUE = "2";
	public final static String AUTH_ID = "authid";
	public final static String CLUB_ID = "clubid";

	
	
	private final static String API_KEY = "key";

	/**
	 * Private because only initParams sets it and removeDefaltParams removes it. Its value comes
	 * from ResultFormat.
	 */
	private final static String FORMAT = "fmt";
	
	/**
	 * initParams sets this key to API_VERION_3_3. A caller can put API_VERION_3_0 afterwards to
	 * override it for one request.
	 */
	public final static String VERSION = "v";
	public final static String API_VERION_3_0 = "3.0";
	public final static String API_VERION_3_3 = "3.3";

	/**
	 * Holds the same text as KEY_MESSAGE_TYPE and LOGIN_TYPE, so all three share a single map
	 * entry, and only the last put survives.
	 */
	public final static String TYPE = "type";
	
	public final static String PASSWORD = "password";
	public final static String EXPIRE = "expire";
	public final static String ACCESS_TOKEN = "accesstoken";
	public final static String LANGUAGE = "lang";
	
	public final static String NEW_PASS_WORD = "newpassword";
	public final static String OLD_PASS_WORD = "oldpassword";
	public final static String MAIL_PASSWORD = "emailpassword";
	
	public static final String PERMISSION = "permission";
	public static final String ALLOW_EXPLORED = "allowExplored";
	public static final String FRIEND_IDS = "frds";
	public static final String USER_IDS = "userIds";
	public static final String FRIEND_ID = "frdid";
	public static final String AUTO_FRI_FLAG = "autoFriendByAddrBookFlag";
	public static final String BE_ADDED_FRI = "beAddedFriendByAddrBookFlag";
	public static final String TEL_NUM = "tel";
    public static final String LOCATION = "location";
	public static final String USE_ID = "userid";
	public static final String PHONE_LIST = "phonelist";
	public static final String TRANSMIT_USERID = "transmituserid";
	public static final String TO_USERID = "touserid";
	public static final String TO_NICKNAME = "tonickname";
	public static final String FORMER = "former";
	public static final String FRI_ID = "frdId";
    public static final String ADD_FRI_REQUEST_MSG = "message";
    public static final String KEY_NOTITY_NETWORK_STATUS_FLAG = "flag";
    public static final String NETWORK = "network";
    public static final String KEY_CALLEEIDS = "calleeids";
    public static final String KEY_CALLEE_DOMAINS = "calleedomains";
    public static final String KEY_STRANGER_IDS = "strangerids";

    public static final String FRDID = "fid";
	public final static String UID = "uid";
	public static final String CLIENT_VERSION = "clientversion";
	public final static String BIRTHDAY = "birthday";
	public final static String PHONETYPE = "phonetype";
	public static final String SIGNATURE = "signature";
	public static final String FORMERUSERID = "formeruserid";
	public static final String FORMERCONTENT = "formercontent";
	public static final String FORMERPUBLICTIME = "formerpublictime";
	public static final String FORMERNICKNAME = "formernickname";
	public static final String FORMERLOCATION = "formerlocation";

	/**
	 * Each KEY_FORMER_* constant equals the matching FORMER* constant above, so either name reads
	 * or writes the same entry.
	 */
	public static final String KEY_FORMER_USERID = "formeruserid";
	public static final String KEY_FORMER_CONTENT = "formercontent";
	public static final String KEY_FORMER_PUBLICTIME = "formerpublictime";
	public static final String KEY_FORMER_NICKNAME = "formernickname";
	public static final String KEY_FORMER_LOCATION = "formerlocation";

	public static final String MAXID = "maxid";

	public final static String ACCOUNT = "account";
	
	public final static String VERFICODE = "verificode";
	
	/**
	 * Both constants are the same key, and so are MIDDLE_AVATAR/AVATAR_MIDDLE and
	 * SMALL_AVATAR/AVATAR_SMALL below.
	 */
	public final static String SOURCE_FROM = "sourcefrom";  
	public final static String SOURCERROM = "sourcefrom";
	
	public static final String PICTURE = "picture";

	public static final String SINCEID = "sinceid";

	public static final String MIDDLE_AVATAR = "avatarMiddle";

	public static final String SMALL_AVATAR = "avatarSmall";

	public static final String AVATAR_MIDDLE = "avatarMiddle";

	public static final String AVATAR_SMALL = "avatarSmall";

	public static final String FRD_NOTE_NAME = "noteName";
	public static final String NOTE_NAME = "noteName";
	public static final String USER_NICK_NAME="nickName";

	public static final String SIPDOMAIN = "sipdomain";

	public static final String SOMEONEID = "someoneid";

	public static final String VIC_ID = "vicid";

	public static final String IMEI = "imei";

	public static final String COMMUNITY_BG_SIZE = "backgroundsize";

	public static final String COMMUNITY_IDS = "communityids";

	public static final String DOWNLIST = "downlist";

	public static final String CHANNEL = "channel";

	public static final String KEY_LAST_COLLECT_TIME = "lastcollecttime";

	public static final String KEY_NUM = "num";

	public static final String KEY_WORD = "keyword";

	public static final String KEY_GROUP_ID = "groupid";

	public static final String KEY_COLLECT_TYPE = "collecttype";

	public static final String KEY_GROUP_DOMAIN = "groupdomain";

	public static final String KEY_COLLECTION_ID = "collectid";

	public static final String KEY_COLLECTS = "collects";

	public static final String  BIG_AVATAR= "big_avatar" ;

    public static final String OS_INFO = "osinfo";

    public static final String DISTRICT = "district";
    
    public static final String KEY_LAST_SYNC_FRIENDS_TIME = "last_sn";
    
    public static final String KEY_PRI_SPACE_PWD = "privateboxpw";
    public static final String SecureCall = "sc";
    
    public static final String USER_AVATAR = "avatar";
    public static final String NEW_USER_AVATAR = "newAvatar";
    public static final String CONTENT = "content";
    public static final String PHONE_TYPE_VALUE = "1";

    public static final String OS = "os";
    public static final String OS_FAMILY = "os_family";
    public static final String OS_ANDROID = "android_zenassist";
    public static final String ZenAssist = "za";
    public static final String COMMENT = "comment";
    public static final String COUNT = "count";
    public static final String FEEDREPLYID = "feedReplyId";
    public static final String MAIL = "mail";
    public static final String APP = "app";
    public static final String FEEDID="feedid" ;
    public static final String SMALL_PICTURE = "tinypicture";
    public static final String MIDDLE_PICTURE = "smallpicture";
    public static final String SESSION_KEY = "sessionkey";
    public static final String LANGUAGE_EN = "EN";
    public static final String LANGUAGE_CODE = "languageCode";
    public static final String LANGUAGE_CN = "CN";
    public static final String PAGE_SIZE_VALUE = "10"; 
    public static final String KEY_PAGE = "page";

	public static final String KEY_IS_OTT = "is_ott";

	public static final String COUNTRY_CODE = "countrycode";

	public static final String LOGIN_TYPE = "type";

	public static final String LOGIN_QQ_VALUE = "qzone";

	public static final String LOGIN_SINA_VALUE = "sinaweibo";

	public static final String LOGIN_FACEBOOK_VALUE = "facebook";

	public static final String EXCHANGE_CARD_NUM = "cardpwd";

	public static final String VC = "vc";



    /**
     * A newly constructed instance always has a null mContext, because field initializers have run
     * and nothing else has set it. The test therefore always stores c before initParams reads it.
     */
    public RequestParams(Context c) {
        
        if(mContext == null) {
            mContext = c;
        }
        initParams();
    }
    
    /**
     * Uses the application-wide context when the caller has none to pass.
     */
    public RequestParams() {
        mContext = Application.getContext();
        initParams();
    }

    /**
     * Puts eight entries, overwriting any existing values for those keys. Session key and user id
     * are looked up at call time, so a map built before a login or session change keeps stale
     * values until clear() is called.
     */
    private void initParams() {
        
        put(FORMAT, ResultFormat.JSON);
        put(VERSION, API_VERION_3_3);
        put(SESSION_KEY, GlobalVar.getSessionKey(mContext));
        put(OS, OS_ANDROID);
        // userid and uid both receive the same looked-up user id.
        put(USE_ID, UserInfoUtil.getUserId(mContext));
        put(UID, UserInfoUtil.getUserId(mContext));
        put(KEY_IS_OTT, "2");
        put(APP, ZenAssist);
    }
    /**Removes the default format, version and OS parameters.*/
    public void removeDefaltParams() {
    	// Only fmt, v and os are dropped; the session, user and app entries stay. A later clear()
    	// puts all three back.
    	remove(FORMAT);
    	remove(VERSION);
    	remove(OS);
    }
    @Override
    public void clear() {
        // Clearing first and then refilling means clear() leaves exactly the default entries
        // rather than an empty map.
        super.clear();
        initParams();
    }

}
