package com.sohu.focus.lib.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.LoaderInterface;
import com.sohu.focus.framework.loader.UploadRequestLoader;
import com.sohu.focus.lib.chat.MessageChatActivity;
import com.sohu.focus.lib.chat.http.UrlUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * Chat pictures: small previews and uploads.
 */
public class ImageUtils {

	/**
	 * The picture decoded at reduced size, at least reqWidth x reqHeight where the picture allows.
	 */
	public static Bitmap decodeScaleImage(String path, int reqWidth, int reqHeight) {
		return UiUtil.decodeScaled(path, reqWidth, reqHeight);
	}

	/**
	 * Uploads the file as the multipart part "file" to the chat image upload with fid. The
	 * callback gets the URL from the reply's data.url and fid, or null and fid when the upload
	 * failed.
	 */
	public static void uploadAvatar(Context context, String filePath, final MessageChatActivity.MsgCallBack callBack, final long fid) {
		new UploadRequestLoader(context)
				.file(new File(filePath))
				.listener(new LoaderInterface.StringResponseListener() {
					@Override
					public void onResponse(String response, long dataTime) {
						String url = null;
						try {
							url = new JSONObject(response).getJSONObject("data").getString("url");
						} catch (Exception e) {
							e.printStackTrace();
						}
						callBack.updateSuccess(url, fid);
					}

					@Override
					public void onCache(String response, long dataTime) {
					}

					@Override
					public void onError(FocusResponseError.CODE errorCode) {
						callBack.updateSuccess(null, fid);
					}
				})
				.cache(false)
				.url(UrlUtils.getImageUploadUrl(fid))
				.post()
				.exec();
	}
}
