/*
 * Builds query-string paths and URLs for a WeChat mini-program share. Each builder parses a fixed
 * page path or base URL, appends a page name, an id and school, user and baby parameters through
 * Uri.Builder, and returns the encoded string. The page paths are relative, with no scheme or
 * host, while buildMediaPageUrl starts from the absolute BASE_URL. cropShareImage prepares a share
 * image URL on its own, and getOriginalId returns the ORIGINAL_ID constant. Every method is static
 * and keeps no state.
 */
package onekeyshare;

import android.net.Uri;
import android.text.TextUtils;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.MiscUtils;

public class MiniProgramUtils {

    public static final String BASE_URL = "https://miniapp.example/miniProgram/";
    public static final String ERROR_URL = "https://miniapp.example/miniProgram/ERROR";

    public static final String PLATFORM_WECHAT = "Wechat";
    public static final String HOME_PATH = "pages/index/index";
    public static final String ARTICLE_PATH = "pages/article/article";

    public static final String PAGE_PARAM = "page";
    public static final String ALBUM_ID_PARAM = "albumId";
    public static final String ARTICLE_DETAIL = "articleDetail";
    public static final String IMG_URL_PARAM = "imgUrl";
    public static final String CONTENT_ID_PARAM = "contentId";

    public static final String VIDEO_PAGE = "video";
    public static final String AUDIO_DETAIL_PAGE = "audioDetail";

    /**
     * Media type codes accepted by buildMediaPageUrl; no other values are mapped to a page.
     */
    private static final int AUDIO_DETAIL_TYPE = 13;
    private static final int VIDEO_TYPE = 14;

    private static final String TAG = "MiniProgramUtils";

    private static final String ORIGINAL_ID = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
    private static final String SCHOOL_ID_PARAM = "schoolId";
    private static final String USER_ID_PARAM = "userId";
    private static final String BABY_ID_PARAM = "babyId";
    public static final String JUMP_INFO_KEY = "mini_pro_jump_info";

    /**
     * The result looks like pages/index/index?page=P&albumId=A&schoolId=S&userId=U&babyId=B, with
     * each value percent-encoded by appendQueryParameter, in the order of the append calls. For
     * the same arguments it yields exactly what buildIndexPagePath yields.
     */
    public static String buildAlbumPagePath(String pageUrl, String albumId, String schoolId, String userId, String babyId) {

        Uri uri = Uri.parse(HOME_PATH);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(PAGE_PARAM, pageUrl);
        builder.appendQueryParameter(ALBUM_ID_PARAM, albumId);
        builder.appendQueryParameter(SCHOOL_ID_PARAM, schoolId);
        builder.appendQueryParameter(USER_ID_PARAM, userId);
        builder.appendQueryParameter(BABY_ID_PARAM, babyId);
        uri = builder.build();
        String path = uri.toString();
        LogUtil.error(TAG, "获取到的小程序的地址：" + path);
        return path;
    }

    /**
     * The page parameter is fixed to articleDetail. Example: contentId 9 and imgUrl a.jpg give
     * pages/article/article?page=articleDetail&contentId=9&imgUrl=a.jpg&schoolId=... An image URL
     * that contains ? or & is encoded, so it stays a single parameter value.
     */
    public static String buildArticlePath(String contentId, String imgUrl, String schoolId, String userId, String babyId) {

        Uri uri = Uri.parse(ARTICLE_PATH);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(PAGE_PARAM, ARTICLE_DETAIL);
        builder.appendQueryParameter(CONTENT_ID_PARAM, contentId);
        builder.appendQueryParameter(IMG_URL_PARAM, imgUrl);
        builder.appendQueryParameter(SCHOOL_ID_PARAM, schoolId);
        builder.appendQueryParameter(USER_ID_PARAM, userId);
        builder.appendQueryParameter(BABY_ID_PARAM, babyId);
        uri = builder.build();
        String path = uri.toString();
        LogUtil.error(TAG, "获取到的小程序的地址：" + path);
        return path;
    }

    public static String buildIndexPagePath(String pageUrl, String albumId, String schoolId, String userId, String babyId) {
        Uri uri = Uri.parse(HOME_PATH);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(PAGE_PARAM, pageUrl);
        builder.appendQueryParameter(ALBUM_ID_PARAM, albumId);
        builder.appendQueryParameter(SCHOOL_ID_PARAM, schoolId);
        builder.appendQueryParameter(USER_ID_PARAM, userId);
        builder.appendQueryParameter(BABY_ID_PARAM, babyId);
        uri = builder.build();
        String path = uri.toString();
        LogUtil.error(TAG, "获取到的小程序的地址：" + path);
        return path;
    }

    public static String cropShareImage(String url) {
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        String newUrl = MiscUtils.buildImageUrl(url, 600, 500);
        LogUtil.error(TAG, "传入的分享图：" + url + "====== 截取之后的地址：" + newUrl);
        return newUrl;
    }

    /**
     * Only type 13 (audioDetail) and type 14 (video) produce a URL. Any other type leaves key null
     * and returns an empty string rather than null. Example: id 5 with type 14 gives
     * BASE_URL?page=video&albumId=5&schoolId=... The id always goes into albumId, whichever page
     * is chosen.
     */
    public static String buildMediaPageUrl(String id, int type, String schoolId, String userId, String babyId) {
        String key = null;
        switch (type) {
            case AUDIO_DETAIL_TYPE:
                key = AUDIO_DETAIL_PAGE;
                break;
            case VIDEO_TYPE:
                key = VIDEO_PAGE;
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(key)) {
            Uri uri = Uri.parse(BASE_URL);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter(PAGE_PARAM, key);
            builder.appendQueryParameter(ALBUM_ID_PARAM, id);
            builder.appendQueryParameter(SCHOOL_ID_PARAM, schoolId);
            builder.appendQueryParameter(USER_ID_PARAM, userId);
            builder.appendQueryParameter(BABY_ID_PARAM, babyId);
            uri = builder.build();
            return uri.toString();
        }
        return "";
    }

    public static String getOriginalId() {
        return ORIGINAL_ID;
    }
}
