/*
 * A single-instance enum collects the app's helper routines, reached through Instance. They fall
 * into a few groups: regex checks for phone numbers, email and digits; URL encoding and MD5
 * hashing; navigation helpers that build Intents and start screens; and mappers that turn server
 * status codes and category codes into label strings, string resources, colour resources and
 * drawables. The only shared state is a date format and a download manager, both created on first
 * request and then reused by every caller. Navigation to the editor and checkLogin both look at
 * the application's account session first and show the login prompt when there is none.
 */
package com.lanmebex.motionbooks.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfile;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimple;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelProfileSimpleWithFollowStatus;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.dataaccess.download.DownloadManager;
import com.lanmebex.motionbooks.ui.activity.ArticlesEditActivity;
import com.lanmebex.motionbooks.ui.activity.UserHomePage;
import com.lanmebex.webcommon.model.ModelStatus;
import com.lanmebex.webcommon.model.ModelType;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum CommonUtils {
	
	Instance;
	
	private SimpleDateFormat dateFormat;
	/**
	 * Built with three worker threads and the application context, so it does not hold on to any
	 * Activity.
	 */
	private DownloadManager downloadManager;
	
	/**
	 * 判断手机格式是否正确
	 * @param mobile	手机号
	 * @return	true:format OK,false:format ERROR
	 */
	public boolean isMobileNo(String mobile){
		// The input must be exactly eleven characters: one of the listed two-digit prefix groups,
		// such as 13x, 15x (any digit but 4) or 18x, followed by eight digits. A null input throws
		// from matcher().
		Pattern p = Pattern.compile("^((13[0-9])|(14[5,7])|(15[^4,\\D])|(18[0-9])|(17[6-8]))\\d{8}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}
	
	/**
	 * 判断邮箱是否正确
	 */
	public boolean isEmail(String email){           
	     // The domain part is either dotted labels or a bracketed numeric prefix, and it must end
	     // in 2–4 letters or 1–3 digits.
	     Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"); 
	     Matcher mc = pattern.matcher(email); 
	     return mc.matches();
     }
	
	/**
	 * 判断字符串是否全部为数字组成
	 */
	public boolean isNumeric(String str) {
		// The star also accepts the empty string, so "" returns true.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
	
	
	/**
	 * 判断字符串的长度，字母=1 汉字=2
	 */
	public int getStrLength(String valueStr) {
		int length = 0;
		char[] temp = valueStr.toCharArray();
		for (int i = 0; i < temp.length; i++) {
			String temps = valueStr.substring(i, i + 1);
			if (temps.matches("[\u0391-\uFFE5]")) {
				// 是汉字的话
				length += 2;
			} else {
				length++;
			}
		}
		return length;
	}
	
	public boolean matches(String regex, String value){
		Pattern pattern = Pattern.compile(regex);
		return pattern.matcher(value).matches();
	}
	
	public String encodeUTF8String(String words) {
		String encodeString = "";
		try {
			// URLEncoder writes spaces as "+" and percent-encodes other reserved bytes. The empty
			// string comes back only if the charset lookup fails.
			encodeString = URLEncoder.encode(words, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encodeString;
	}
	
	public String decodeUTF8String(String encodeString) {
		String words = "";
		try {
			words = URLDecoder.decode(encodeString, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return words;
	}
	
	public void jumpToActivity(Context context, Class<?> targetActivity){
		Intent intent = new Intent(context, targetActivity);
		context.startActivity(intent);
	}
	
	public void jumpToActivity(Context context, Intent intent){
		context.startActivity(intent);
	}
	
	public void jumpToActivityForResult(Activity activity, Class<?> targetActivity, int requestCode){
		Intent intent = new Intent(activity, targetActivity);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public void jumpToActivityForResult(Activity activity, Intent intent, int requestCode){
		activity.startActivityForResult(intent, requestCode);
	}
	
	public void jumpUserHomePage(Context context, String userNo){
		// A null or empty userNo does nothing. The cast below requires context to be an Activity.
		if(!TextUtils.isEmpty(userNo)){
			Intent intent = new Intent(context, UserHomePage.class);
			intent.putExtra("userNo", userNo);
			jumpToActivity(context, intent);
			((Activity)context).overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
		}
	}
	
	public void jumpArticleEditPage(Context context, long topicId, String parentTitle, String parentNo, String topicFilterValue){
		// With no account session, the user gets the login prompt and the editor does not open.
		if(MotionBooksApplication.getAccountSession() == null){
			PromptUtil.Instance.showLoginConfirmDialog((Activity)context, null);
			return;
		}
		Intent intent = new Intent(context, ArticlesEditActivity.class);
		intent.putExtra("topicId", topicId);
		// topicId is always sent. The filter is added only when it is non-empty, and the parent
		// number and title only when parentNo is non-empty.
		if(!TextUtils.isEmpty(topicFilterValue)){
			intent.putExtra("topicFilterValue", topicFilterValue);
		}
		if(!TextUtils.isEmpty(parentNo)){
			intent.putExtra("parentArticleNo", parentNo);
			intent.putExtra("title", parentTitle);
		}
		// The editor's result comes back to the calling Activity's onActivityResult under request
		// code 274, so that handler must check the same number.
		jumpToActivityForResult((Activity)context, intent, 274);
		((Activity)context).overridePendingTransition(R.anim.slide_right_in, android.R.anim.fade_out);
	}
	
	public boolean listIsValid(List list){
		return list != null && !list.isEmpty();
	}
	
	/**
	 * Generate a random array
	 * @param start			The begin number.
	 * @param end			The end number.
	 * @param length		The length of array, must <= end-start+1.
	 * @return the random array, or null if the range is invalid
	 */
	public int[] randomArray(int start, int end, int length){
		// An empty range returns null. So does a length greater than end - start + 1, because the
		// if below is skipped and result stays null.
		if(end < start)	return null;
		int[] result = null;
		int interval = end - start + 1;
		// No repeat
		if(length <= interval){
			// source array
			int[] temp = new int[interval];
			for(int i = start; i < start + interval; i++){
				temp[i - start] = i;
			}
			result = new int[length];
			Random ran = new Random();
			for(int i = 0; i < result.length; i++){
				int j = ran.nextInt();
				// The remainder lies strictly between -interval and interval, so abs gives an
				// index from 0 to interval - 1 into the not-yet-picked part of temp.
				j = Math.abs(j % interval);
				result[i] = temp[(j)];
				// replace the picked value with the last unused one
				temp[j] = temp[interval-1];
				interval--;
			}
		}
		return result;
	}
	
	public String parseEmpty(String value){
		// null, "" and any text that trims to "null" all become "". Anything else is returned
		// trimmed, so "  abc " gives "abc".
		if(TextUtils.isEmpty(value) || "null".equals(value.trim())){
			value = "";
		}
		return value.trim();
	}
	
	public SimpleDateFormat getSimpleDateFormatInstance(){
		if(dateFormat == null){
			// Uses the default pattern and locale. The single instance is shared, so a pattern
			// applied by one caller stays in effect for the next.
			dateFormat = new SimpleDateFormat();
		}
		return dateFormat;
	}
	
	public DownloadManager getDownloadManagerInstance(){
		if(downloadManager == null){
			downloadManager = new DownloadManager.Builder()
				.context(MotionBooksApplication.appContext)
				.threadCount(3).build();
		}
		return downloadManager;
	}
	
	/**
	 * 获取专辑标签颜色
	 * @param catId
	 * @return
	 */
	public int getAlbumTagColor(long catId){
		// The category id is ignored, and every tag gets the same red.
		return R.color.red;
	}
	
	/**
	 * 获取专辑分类颜色
	 * @param category
	 * @return
	 */
	public int getAlbumCategoryColor(String category){
		// Codes 101 to 105 map to the story, people, art, tech and life colours. Any other value,
		// null included, gets the default colour.
		return "101".equals(category) ? R.color.home_category_story :
			"102".equals(category) ? R.color.home_category_people :
				"103".equals(category) ? R.color.home_category_art :
					"104".equals(category) ? R.color.home_category_tech :
						"105".equals(category) ? R.color.home_category_life : R.color.home_category_default;
	}
	
	/**
	 * 获取专辑状态
	 * @param status
	 * @return
	 */
	public String getAlbumStatusText(ModelStatus status){
		String result = "";
		// status must not be null. IDs 0–3 each map to a fixed label, and any other ID yields "".
		switch (status.getID()) {
		case 0:
			result = "筹备中";
			break;
		case 1:
			result = "播出";
			break;
		case 2:
			result = "停播";
			break;
		case 3:
			result = "完结";
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * 返回当前用户是否已经赞过该系列
	 * @return true or false
	 */
	public boolean isLiked(ModelType type){
		// Only a type whose code is exactly "like" counts as liked; null gives false.
		return type != null && "like".equals(type.getCode());
	}
	
	public static String toUnicode(String str) {
		System.out.print("字符串\"" + str + "\"的unicode码:");
		String as[] = new String[str.length()];
		String escaped = "";
		for (int i = 0; i < str.length(); i++) {
			int v = str.charAt(i);
			String hex = Integer.toHexString(v);
			// Each UTF-16 unit's hex is left-padded to four digits and upper-cased, so 'A' (0x41)
			// becomes 0041 and is appended after a backslash-u prefix.
			for(int j = hex.length(); j < 4; j++){
				hex = "0" + hex;
			}
			as[i] = hex.toUpperCase(Locale.US);
			escaped = escaped + "\\u" + as[i];
		}
		System.out.println(escaped);
		return escaped;
	}
	
	public ModelProfileSimpleWithFollowStatus getCurrentUserAuth(){
		ModelProfileSimpleWithFollowStatus user = null;
		try {
			ModelProfileSimple profile = new ModelProfileSimple();
			// When no one is logged in, the session is null, so this line throws. The catch below
			// then makes the method return null.
			ModelProfile AppProfile = MotionBooksApplication.getAccountSession().getProfile();
			profile.setUserNo(AppProfile.getUserNo());
			profile.setNickname(AppProfile.getNickname());
			profile.setHeadIcon(AppProfile.getHeadIcon());
			user = new ModelProfileSimpleWithFollowStatus();
			user.setProfile(profile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	public boolean checkLogin(Activity activity){
		boolean isLogin = true;
		if(MotionBooksApplication.getAccountSession() == null){
			isLogin = false;
			PromptUtil.Instance.showLoginConfirmDialog(activity, null);
		}
		return isLogin;
	}
	
	/**
	 * Both checked exceptions are caught inside the method, so failure shows up as a null return
	 * rather than a thrown exception.
	 */
	public String MD5(String content) throws NoSuchAlgorithmException { 
		String md5 = null; 
		MessageDigest md; 
		try { 
			md = MessageDigest.getInstance("MD5"); 
			byte[] bytes = md.digest(content.getBytes("UTF-8")); 
			// An MD5 digest is 16 bytes, so the builder is sized for 32 hex characters.
			StringBuilder ret = new StringBuilder(bytes.length << 1); 
			for (int i = 0; i < bytes.length; i++) { 
				// A byte below 16 prints as a single hex digit, so a leading zero is added: 0x0a
				// becomes "0a" and the result is always 32 lowercase characters.
				if(((int)bytes[i]&0xFF) < 16) ret.append("0"); 
				ret.append(Integer.toHexString(((int)bytes[i] & 0xFF))); 
			} 
			md5 = ret.toString(); 
		} catch (NoSuchAlgorithmException e) { 
			e.printStackTrace(); 
		} catch (UnsupportedEncodingException e) { 
			e.printStackTrace(); 
		} 
		return md5; 
	}
	
	public String getFileMD5(File file) {        
		// Directories and missing paths return null without opening anything.
		if(!file.isFile()){  
			return null;  
        }  
        MessageDigest digest = null;  
        FileInputStream in = null;  
        byte buffer[] = new byte[1024];  
        int len;  
        try {  
            digest = MessageDigest.getInstance("MD5");  
            in = new FileInputStream(file);  
	        // read can return fewer than 1024 bytes, so only len bytes are fed to the digest. -1
	        // marks the end of the file.
	        while ((len = in.read(buffer, 0, 1024)) != -1) {  
	             digest.update(buffer, 0, len);  
	        }  
	        in.close();  
        } catch (Exception e) {  
            e.printStackTrace();  
            // Any open or read error closes the stream if it was opened, then returns null.
            if (in != null) { try { in.close(); } catch (Exception ignored) { } }
            return null;  
        }  
        // BigInteger drops leading zeros, so the hex string is padded back to the 32 chars
        // produced by MD5().
        BigInteger bigInt = new BigInteger(1, digest.digest());  
        return String.format(Locale.US, "%032x", bigInt);  
	}
	
	public boolean isValidStatusCanRead(ModelStatus status){
		// A status is readable when it is non-null and not one of the three pending codes.
		// getValidStatusText and the colour and background methods below treat the same three
		// codes as their pending group.
		return status != null && !"draft".equals(status.getCode()) && !"submitted".equals(status.getCode())
				&& !"processed".equals(status.getCode());
	}
	
	public int getValidStatusText(ModelStatus validStatus){
		// A null status or any unlisted code keeps this invalid label.
		int validStatusText = R.string.episode_valid_status_invalid;
		if(validStatus != null){
			if("valid".equals(validStatus.getCode())){
				validStatusText = R.string.episode_valid_status_valid;
			}else if("draft".equals(validStatus.getCode()) || "submitted".equals(validStatus.getCode())
					|| "processed".equals(validStatus.getCode())){
				validStatusText = R.string.episode_valid_status_pending;
			}else if("removed".equals(validStatus.getCode()) || "offline".equals(validStatus.getCode())){
				validStatusText = R.string.episode_valid_status_removed;
			}else if("rejected".equals(validStatus.getCode())){
				validStatusText = R.string.episode_valid_status_audit_fail;
			}
		}
		return validStatusText;
	}
	
	public int getValidStatusTextColor(ModelStatus validStatus){
		// Red stays for null and for every code other than valid and the three pending ones, such
		// as removed or rejected.
		int validStatusTextColor = R.color.tag_red;
		if(validStatus != null){
			if("valid".equals(validStatus.getCode())){
				validStatusTextColor = R.color.tag_green;
			}else if("draft".equals(validStatus.getCode()) || "submitted".equals(validStatus.getCode())
					|| "processed".equals(validStatus.getCode())){
				validStatusTextColor = R.color.tag_lightBlue;
			}
		}
		return validStatusTextColor;
	}
	
	public int getValidStatusBackground(ModelStatus validStatus){
		// A null status, or any code outside the valid and pending groups, keeps this background.
		int validStatusBackground = R.drawable.shape_border_tag_sub_white;
		if(validStatus != null){
			if("valid".equals(validStatus.getCode())){
				validStatusBackground = R.drawable.shape_border_tag_green;
			}else if("draft".equals(validStatus.getCode()) || "submitted".equals(validStatus.getCode())
					|| "processed".equals(validStatus.getCode())){
				validStatusBackground = R.drawable.shape_border_tag_blue;
			}
		}
		return validStatusBackground;
	}
	
	/**
	 * 给出两个颜色值和值的权重，输出新的颜色值，ALPHA值同样按权重混合
	 * @param baseColor 基本色
	 * @param blendColor 叠加色
	 * @param weight 基本色权重 0<=weight<=1
	 * @return 新的颜色值
	 */
	public int blendColors(int baseColor, int blendColor, float weight) {
	    final float inverseWeight = 1.0f - weight;
	    // weight scales the base colour and 1 - weight scales the blend colour. With weight 0.25,
	    // a base red of 200 and a blend red of 100 give 50 + 75 = 125.
	    final float alpha = Color.alpha(baseColor) * weight + Color.alpha(blendColor) * inverseWeight;
	    final float r = Color.red(baseColor) * weight + Color.red(blendColor) * inverseWeight;
	    final float g = Color.green(baseColor) * weight + Color.green(blendColor) * inverseWeight;
	    final float b = Color.blue(baseColor) * weight + Color.blue(blendColor) * inverseWeight;
	    // The casts drop the fractional part, so 127.9 becomes 127.
	    return Color.argb((int) (alpha), (int) (r), (int) (g), (int) (b));
	}
}
