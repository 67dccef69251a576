/*
 * Downloads a splash image over HTTP or HTTPS into a per-URL cache file under the app's files
 * directory. It then records the file's local URI and display window in the shared preferences
 * file named after the package, and static getters read them back later. downloadSplashImg starts
 * a thread that picks getHttpsImageURI or getHttpImageURI by URL prefix. Both name the cache file
 * from the MD5 of the URL plus its extension, return that file when it already exists, and
 * otherwise empty the cache folder before fetching. The splash getters return a URI only when the
 * stored file still exists and the current time lies inside the stored begin-end window.
 */
package com.landetec.invest;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class DownloadService {

	public static void main(String[] args) {
 
	}	
	/**
	 * Logs the requested host and the session's peer host, then leaves the decision entirely to
	 * the platform's default hostname verifier, so it accepts nothing the default would reject.
	 */
	HostnameVerifier hv = new HostnameVerifier() {
        public boolean verify(String urlHostName, SSLSession session) {
            System.out.println("Warning: URL Host: " + urlHostName + " vs. "
                               + session.getPeerHost());          
            		return HttpsURLConnection.getDefaultHostnameVerifier().verify(urlHostName, session);
        }
    };
   
    /**
     * Trust manager that forwards every check to the platform's default X509 trust manager,
     * looking that manager up again on each call rather than caching it.
     */
    static class DelegatingTrustManager implements javax.net.ssl.TrustManager,
            javax.net.ssl.X509TrustManager {
        /**
         * Initialises a TrustManagerFactory with a null KeyStore, which selects the system default
         * trust store, and returns the first X509TrustManager it yields. Factory errors are
         * rewrapped so callers only ever see CertificateException.
         */
        private static X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore) null);
                for (TrustManager tm : tmf.getTrustManagers()) {
                    if (tm instanceof X509TrustManager) {
                        return (X509TrustManager) tm;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }

        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            try {
                return defaultTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // Failing to obtain the default manager yields an empty issuer list rather than an
                // exception.
                return new java.security.cert.X509Certificate[0];
            }
        }
   
        /**
         * Returns false for a null or empty chain and for any chain the default manager rejects.
         * The key algorithm of the first certificate is passed as the auth type.
         */
        public boolean isServerTrusted(
                java.security.cert.X509Certificate[] certs) {
            if (certs == null || certs.length == 0) {
                return false;
            }
            try {
                defaultTrustManager().checkServerTrusted(certs, certs[0].getPublicKey().getAlgorithm());
                return true;
            } catch (CertificateException e) {
                return false;
            }
        }
   
        /**
         * Mirrors isServerTrusted but runs the client-side check.
         */
        public boolean isClientTrusted(
                java.security.cert.X509Certificate[] certs) {
            if (certs == null || certs.length == 0) {
                return false;
            }
            try {
                defaultTrustManager().checkClientTrusted(certs, certs[0].getPublicKey().getAlgorithm());
                return true;
            } catch (CertificateException e) {
                return false;
            }
        }
   
        public void checkServerTrusted(
                java.security.cert.X509Certificate[] certs, String authType)
                throws java.security.cert.CertificateException {
            defaultTrustManager().checkServerTrusted(certs, authType);
        }
   
        public void checkClientTrusted(
                java.security.cert.X509Certificate[] certs, String authType)
                throws java.security.cert.CertificateException {
            defaultTrustManager().checkClientTrusted(certs, authType);
        }
    }
	/**
	 * Returns a file URI for the image at an https URL, served from the cache when already
	 * downloaded. Returns null for a null or empty path or for a non-200 response, while network
	 * and I/O errors propagate. The URL must be https, because the connection is cast to
	 * HttpsURLConnection and any other scheme throws ClassCastException.
	 */
	public Uri getHttpsImageURI(String path,File cache) throws Exception {
		Uri imagePath = null;
		if(path == null || path.equals(""))
		{
			YZTUtils.log(1,"path error");
			return imagePath;
		}
		// The cache name is the MD5 of the URL bytes, so the same URL always maps to the same
		// file.
		String filename = MD5.getMessageDigest(path.getBytes());
		// 扩展名只取自最后一个'/'之后，没有则为空
		int dot = path.lastIndexOf(".");
		String fileext = dot > path.lastIndexOf("/") ? path.substring(dot) : "";
		File file = new File(cache,filename+fileext);
		if(file.exists()){
			YZTUtils.log(1,"file exists:"+file.getAbsolutePath());
			imagePath = Uri.fromFile(file);
			return imagePath;
		}else{
			// A cache miss first deletes every file in the folder, so the folder keeps at most the
			// newest image, and the old files are gone even if this download then fails.
			deleteFilesByDirectory(cache);
		}
		URL url = new URL(path);
		HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
		// Only a connect timeout is set, so reading the body has no timeout here.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		// Any status other than 200 leaves imagePath null and writes no file.
		if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
		{
			//根据响应获取图片流
			InputStream is = conn.getInputStream();
			//创建一个image文件保存路径
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int len = 0;
				while((len=is.read(buffer))!=-1)
				{
					fos.write(buffer, 0, len);							
				}
			} catch (Exception e) {
				// 下载中断：删除不完整的文件，否则下次会被当作缓存返回
				file.delete();
				throw e;
			} finally {
				is.close();
				fos.close();
			}
			imagePath = Uri.fromFile(file);
		}  
		return imagePath;
	}
	
	/**
	 * Plain-HTTP twin of getHttpsImageURI with identical naming, caching and cleanup; only the
	 * connection type differs, so a change to one usually belongs in both.
	 */
	public Uri getHttpImageURI(String path,File cache) throws Exception {
		Uri imagePath = null;
		if(path == null || path.equals(""))
		{
			YZTUtils.log(1,"path error");
			return imagePath;
		}
		String filename = MD5.getMessageDigest(path.getBytes());
		// 扩展名只取自最后一个'/'之后，没有则为空
		int dot = path.lastIndexOf(".");
		String fileext = dot > path.lastIndexOf("/") ? path.substring(dot) : "";
		File file = new File(cache,filename+fileext);
		if(file.exists()){
			YZTUtils.log(1,"file exists:"+file.getAbsolutePath());
			imagePath = Uri.fromFile(file);
			return imagePath;
		}else{
			deleteFilesByDirectory(cache);
		}
		
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
		{
			//根据响应获取图片流
			InputStream is = conn.getInputStream();
			//创建一个image文件保存路径
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int len = 0;
				while((len=is.read(buffer))!=-1)
				{
					fos.write(buffer, 0, len);							
				}
			} catch (Exception e) {
				// 下载中断：删除不完整的文件，否则下次会被当作缓存返回
				file.delete();
				throw e;
			} finally {
				is.close();
				fos.close();
			}
			imagePath = Uri.fromFile(file);
		}  
		return imagePath;
	}
	
	
	/**
	 * Deletes direct children only, so a non-empty subfolder fails to delete and stays. A null,
	 * missing or non-directory argument is ignored.
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				item.delete();
			}
		}
	}
	
	/**
	 * Starts a background thread and returns at once, giving the caller no result, and failures
	 * are only printed. begin and end are stored with the image and later compared with the
	 * current time in epoch milliseconds.
	 */
	public void downloadSplashImg(final Context context,final String splash_top,final long begin,final long end){
		YZTUtils.log(1, "downloadSplashImg:"+splash_top);
		new Thread(){
			@Override  
            public void run() { 
				Uri splash_top_uri=null;
				File splashTopDir = new File(context.getFilesDir(),"splashTopImg");
				if (!splashTopDir.exists()) {
					splashTopDir.mkdir();
				}
				try {
					YZTUtils.getScreenDensity(context);
					// Only a URL starting with "https:" takes the HTTPS path. Everything else,
					// including null, goes to getHttpImageURI, which returns null for a null path.
					if (splash_top != null && splash_top.startsWith("https:")) {
						splash_top_uri = getHttpsImageURI(splash_top, splashTopDir);
					}else{
						splash_top_uri = getHttpImageURI(splash_top, splashTopDir);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Preferences are written only after a successful download, so a failed attempt
				// keeps the previous values. The getters still check that the file exists, because
				// the cache folder may have been emptied since.
				if (splash_top_uri != null) {
					SharedPreferences spf = context.getSharedPreferences("com.landetec.invest", context.MODE_PRIVATE);
					SharedPreferences.Editor editor = spf.edit();
					editor.putString("splashTop", splash_top_uri.toString());
					editor.putLong("splashBegin", begin);
					editor.putLong("splashEnd", end);
					// commit writes synchronously on this background thread.
					editor.commit();
					YZTUtils.log(1, "splashTop:"+splash_top_uri.toString()+",splashBegin:"+begin+",splashEnd:"+end);
				}
			}
		}.start();
	}

	/**
	 * Returns the stored URI only if a path was saved, begin <= now <= end holds with both bounds
	 * inclusive, and the file still exists; otherwise it returns null. With the default bounds of
	 * 0 and 0, the window check fails for any current time.
	 */
	public static Uri getSplashTopImgUri(Context context){
		Uri result = null;
		SharedPreferences spf = context.getSharedPreferences("com.landetec.invest", context.MODE_PRIVATE);
		String splashTop = spf.getString("splashTop", "");
		long splashBegin = spf.getLong("splashBegin", 0);
		long splashEnd = spf.getLong("splashEnd", 0);
		Date date = new Date();
		long now = date.getTime();
		if (!splashTop.equals("") && splashBegin <= now && now <= splashEnd){
			File splash = new File(Uri.parse(splashTop).getPath());
			if (splash.exists()) {
				result = Uri.parse(splashTop);
			}else{
				YZTUtils.log(1, "getSplashTopImgUri not exist::"+Uri.parse(splashTop).getPath());
			}
		}else{
			YZTUtils.log(1, "getSplashTopImgUri:error");
		}
		return result;
	}
	
	/**
	 * Applies the same window and existence checks as getSplashTopImgUri, but to the path under
	 * the key splashBottom. It shares the same splashBegin and splashEnd values.
	 */
	public static Uri getSplashBottomImgUri(Context context){
		Uri result = null;
		SharedPreferences spf = context.getSharedPreferences("com.landetec.invest", context.MODE_PRIVATE);
		String splashBottom = spf.getString("splashBottom", "");
		long splashBegin = spf.getLong("splashBegin", 0);
		long splashEnd = spf.getLong("splashEnd", 0);
		Date date = new Date();
		long now = date.getTime();
		if (!splashBottom.equals("") && splashBegin <= now && now <= splashEnd){
			File splash = new File(Uri.parse(splashBottom).getPath());
			if (splash.exists()) {
				result = Uri.parse(splashBottom);
			}else{
				YZTUtils.log(1, "getSplashBottomImgUri not exist:"+Uri.parse(splashBottom).getPath());
			}
		}else{
			YZTUtils.log(1, "getSplashBottomImgUri:error");
		}
		return result;
	}
	
	/**
	 * Returns the empty string when no splashBg value is stored.
	 */
	public static String getSplashBgColor(Context context){
		SharedPreferences spf = context.getSharedPreferences("com.landetec.invest", context.MODE_PRIVATE);
		return  spf.getString("splashBg", "");
	}
	/**
	 * Maps screen density to an image name: low gives 120, medium 160, high 240, xhigh 320, and
	 * both 400 dpi and xxhigh give 480. Any other density, such as DENSITY_TV, falls back to
	 * 160.png.
	 */
	public static String getImageRes(Context context){
		String result = "160.png";
		int densityDpi =YZTUtils.getScreenDensityDpi(context);
		switch (densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			result = "120.png";
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			result = "160.png";
			break;
		case DisplayMetrics.DENSITY_HIGH:
			result = "240.png";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			result = "320.png";
			break;
		case DisplayMetrics.DENSITY_400:
			result = "480.png";
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			result = "480.png";
			break;
		default:
			result = "160.png";
			break;
		}
		return result;
	}
	
	/**
	 * Writes the title synchronously via commit into the same preferences file that getHomeTitle
	 * reads.
	 */
	public void saveHomeTitle(Context context,String homeTitle){
		SharedPreferences spf = context.getSharedPreferences("com.landetec.invest", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spf.edit();
		editor.putString("homeTitle", homeTitle);
		editor.commit();
	}
	
	/**
	 * Returns the empty string until saveHomeTitle has stored a value.
	 */
	public static String getHomeTitle(Context context){
		SharedPreferences spf = context.getSharedPreferences("com.landetec.invest", context.MODE_PRIVATE);
		return spf.getString("homeTitle", "");
	}
}
