/*
 * Manages a queued group of photo uploads, and its createTime serves as the group id for every
 * child request and every database row. addImageRequest and addFailedImageRequest each create one
 * GroupRequest per photo, move the file into the image directory and extend a comma-joined list of
 * paths. processRequest later reads the file bytes, stores them through the upload-image DAO and
 * attaches the upload parameters. Status, resend flag, request list and image URLs are written to
 * the group DAO as they change, buildRequestJson and onResponse convert the request list to JSON
 * and back, and getNotificationText uses shared preferences so the same progress text is not shown
 * twice.
 */
package com.meltavex.concept.android.queue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.DAOFactory.DAOTYPE;
import com.meltavex.concept.android.dao.QueueGroupDAO;
import com.meltavex.concept.android.dao.QueueUploadImageDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.gallery.MultiImageManager;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.utils.FileTools;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.utils.json.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.meltavex.concept.android.R;

public class GroupRequestModel extends BaseRequestModel {
	private String name;
	private int type;
	private String path;
	private boolean success;
	/**
	 * Size option passed to buildPhotoUploadParams; every add call overwrites it.
	 */
	private int sizeType;
	private String tag;
	/**
	 * Taken from the photoList argument of the add calls and passed as the filter argument to both
	 * param builders.
	 */
	private String filter;
	private int compressQuality;
	private boolean canResend;
	private String serverUrl;
	private String extraData;
	private int retryCount;
	private long sendTime;
	private Context context;
	/**
	 * Comma-joined uploaded URLs; appendImageUrl adds one URL and writes the whole string to the
	 * group row.
	 */
	private String imageUrls;
	/**
	 * Comma-joined local paths, in the order the requests were added; cleanUp deletes each of
	 * these files.
	 */
	private String imagePaths;
	private int quality;
	private String fakeFeed;
	private GroupRequestStatisticsModel statisticsModel;
	private static final String TAG = "GroupRequestModelLog";

	private GroupRequestStatisticsModel getStatisticsModel() {
		return null;
	}

	private void resetCompletedCount() {
		this.completedCount = 0;
	}

	private void clearUploadImages() {
		try {
			((QueueUploadImageDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_IMAGE_DATA)).clearUploadImageByGroupId(this.context, this.createTime);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	private void updateImageUrls() {
		try {
			((QueueGroupDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_GROUP)).updateImageUrlsByGroupId(this.context, this.createTime, this.imageUrls);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	private boolean isSuccess() {
		return this.success;
	}

	private void insertUploadImage(UploadImageModel model) {
		try {
			((QueueUploadImageDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_IMAGE_DATA)).insertQueue(model, this.context);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the stored bytes for one request, or null when the lookup gives no row or the row
	 * holds no data.
	 */
	private byte[] getUploadImageData(Long requestId) {
		UploadImageModel model = new UploadImageModel();
		try {
			model = ((QueueUploadImageDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_IMAGE_DATA)).getUploadImageItemsByRequestId(this.context, requestId);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
		return model != null && model.getImageData() != null ? model.getImageData() : null;
	}

	public final String getServerUrl() {
		return this.serverUrl;
	}

	public final String getImageUrls() {
		return this.imageUrls;
	}

	public final boolean isCanResend() {
		return this.canResend;
	}

	public final int getCompressQuality() {
		return this.compressQuality;
	}

	public final String getExtraData() {
		return this.extraData;
	}

	public final String getImagePath() {
		return this.path;
	}

	public final String getName() {
		return this.name;
	}

	/** The album the photos go to; the feed and group-album calls are made for it. */
	public final String getStatusCode() {
		return this.filter;
	}

	public final String getAlbumId() {
		return this.filter;
	}

	public final String getAlbumName() {
		return this.name;
	}

	public final String getDescription() {
		return this.tag;
	}

	public final int getQuality() {
		return this.quality;
	}

	public final void setQuality(int quality) {
		this.quality = quality;
	}

	/** The feed shown for the group while it uploads (JSON). */
	public final String getFakeFeed() {
		return this.fakeFeed;
	}

	public final void setFakeFeed(String fakeFeed) {
		this.fakeFeed = fakeFeed;
	}

	public final long getSendTime() {
		return this.sendTime;
	}

	public final int getRetryCount() {
		return this.retryCount;
	}

	private void init(long id, int requestCount, String imagePaths2, String owerId, int statusCode, String requestJson) {
		this.createTime = id;
		// setStatus also calls onStatusChanged, which writes the status to the group row keyed by
		// the createTime assigned on the line above.
		setStatus(statusCode);
		this.totalCount = requestCount;
		this.filter = imagePaths2;
		this.path = owerId;
		this.name = requestJson;
	}

	@Override
	public final BaseRequest processRequest(BaseRequest baseRequest, boolean isMovePhoto) {
		// The cast requires every request of this model to be a GroupRequest; any other type
		// throws ClassCastException.
		GroupRequest request = (GroupRequest) baseRequest;
		byte[] readFileBytes = readFileBytes(request.getPath());
		// If the file can't be read, the request is returned without params and nothing is stored.
		if (readFileBytes != null) {
			UploadImageModel model = new UploadImageModel();
			// The row is keyed by the group's createTime as image id and by the request id as
			// owner; cleanUp later clears all rows of the group by createTime.
			model.setImageId(this.createTime);
			model.setOwnerId(baseRequest.getId());
			model.setImageData(readFileBytes);
			try {
				((QueueUploadImageDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_IMAGE_DATA)).insertQueue(model, this.context);
			} catch (NotFoundDAOException e) {
				e.printStackTrace();
			}
			String str = this.extraJson != null ? this.extraJson.toJsonString() : null;
			// Type 28 is set by addFailedImageRequest, and those requests get the album photo
			// params with only the filter. All other requests get the photo upload params, and the
			// tag and extra JSON are included only when isMovePhoto is true.
			if (request.getRequestType() == 28) {
				baseRequest.setJsonParams(ServiceProvider.buildAlbumPhotoParams(Long.valueOf(this.createTime), getTotalCount(), readFileBytes, this.filter));
			} else if (isMovePhoto) {
				baseRequest.setJsonParams(ServiceProvider.buildPhotoUploadParams(Long.valueOf(this.createTime), getTotalCount(), readFileBytes, request.getQuality(), this.compressQuality, this.sizeType, this.extraData,
						this.filter, this.tag, str));
			} else {
				baseRequest.setJsonParams(ServiceProvider.buildPhotoUploadParams(Long.valueOf(this.createTime), getTotalCount(), readFileBytes, request.getQuality(), this.compressQuality, this.sizeType, this.extraData,
						this.filter, null, null));
			}
		}
		return baseRequest;
	}

	@Override
	public final List getRequests() {
		return this.requests;
	}

	@Override
	public final void onRequestSet(BaseRequest baseRequest) {
		// Points the model's path at the local file of the latest request; getThumbnail loads that
		// file once no requests remain.
		this.path = ((GroupRequest) baseRequest).getPath();
	}

	@Override
	public final void fillJson(BaseRequest baseRequest, JSONObject json) {
		GroupRequest request = (GroupRequest) baseRequest;
		try {
			json.put("id", request.getId());
			json.put("group_id", request.getGroupId());
			json.put("size", request.getSize());
			json.put("filter", request.getFilter());
			json.put("path", request.getPath());
			json.put("url", request.getUrl());
			json.put("priority", request.getPriority());
			json.put("type", request.getRequestType());
		} catch (Throwable th) {
			th.printStackTrace();
			Methods.printStackTraceToStdErr(th);
		}
	}

	@Override
	public final void onResponse(QueueResponse response) {
		try {
			// When the list is empty, this parses the stored JSON and recreates one GroupRequest
			// per element, with the QueueResponse as its listener. Each element needs all eight
			// keys; a missing key throws, the catch logs it, and the requests added before it stay
			// in the list.
			String requestJson = getRequestJson();
			// Null or empty JSON adds nothing.
			if (!TextUtils.isEmpty(requestJson)) {
				JSONArray items = new JSONArray(requestJson);
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = (JSONObject) items.get(i);
					Long requestId = Long.valueOf(item.getLong("id"));
					Long groupId = Long.valueOf(item.getLong("group_id"));
					String localPath = item.getString("path");
					String url = item.getString("url");
					int priority = item.getInt("priority");
					int requestType = item.getInt("type");
					String size = item.getString("size");
					String photoFilter = item.getString("filter");
					GroupRequest uploadPhotoRequest = ServiceProvider.uploadPhotoRequest(requestId.longValue());
					uploadPhotoRequest.setId(requestId.longValue());
					uploadPhotoRequest.setGroupId(groupId.longValue());
					uploadPhotoRequest.setSize(size);
					uploadPhotoRequest.setFilter(photoFilter);
					uploadPhotoRequest.setLocalPath(localPath);
					uploadPhotoRequest.setUrl(url);
					uploadPhotoRequest.setPriority(priority);
					uploadPhotoRequest.setServerUrl(this.serverUrl);
					uploadPhotoRequest.setRequestType(requestType);
					uploadPhotoRequest.setResponseListener(response);
					this.requests.add(uploadPhotoRequest);
				}
			}
		} catch (Throwable th) {
			th.printStackTrace();
			Methods.printStackTraceToStdErr(th);
		}
	}

	/**
	 * The second argument sets both type and quality, and the third is stored as the name. The
	 * totalCount set here replaces the value left by the base constructor.
	 */
	public GroupRequestModel(int requestCount, int i, String imagePaths) {
		this.success = true;
		this.imageUrls = null;
		this.canResend = true;
		this.context = RenrenApplication.instance;
		this.totalCount = requestCount;
		this.type = i;
		this.quality = i;
		this.name = imagePaths;
		this.priority = 24;
	}

	/**
	 * Each call overwrites filter and sizeType for the whole model, while tag and extra JSON
	 * change only when the new argument is non-empty. The whole file is read to get its size, so a
	 * missing file throws FileNotFoundException before any request is added.
	 */
	public final void addImageRequest(Long requestId, String localPath, int quality, int type, String photoList, String viewOptions, String reqJson, String savePath) throws FileNotFoundException {
		this.filter = photoList;
		this.sizeType = type;
		if (!TextUtils.isEmpty(viewOptions)) {
			this.tag = viewOptions;
		}
		if (!TextUtils.isEmpty(reqJson)) {
			this.extraJson = JsonObject.parse(reqJson);
		}
		GroupRequest uploadPhotoRequest = ServiceProvider.uploadPhotoRequest(requestId.longValue());
		// Using createTime as the group id ties the request to this model's database rows.
		uploadPhotoRequest.setGroupId(this.createTime);
		uploadPhotoRequest.setRequestType(24);
		uploadPhotoRequest.setResponseListener(this.netResponse);
		uploadPhotoRequest.setLocalPath(localPath);
		uploadPhotoRequest.setQuality(quality);
		// The byte count divided by 1048576 gives MiB with two decimals: 2621440 bytes becomes
		// "2.50".
		uploadPhotoRequest.setSize(new DecimalFormat("0.00").format(Double.valueOf(((double) getFileSize(localPath)) / 1048576.0d)));
		// savePath becomes the request's filter, while photoList became the model's filter above.
		uploadPhotoRequest.setFilter(savePath);
		String fileName = getFileName(localPath);
		if (fileName != null) {
			File file = new File(localPath);
			// Example: the image dir followed by "1400000000000_2_a.jpg" for the third photo.
			// imagePaths takes the new path; the request keeps localPath if renameTo fails.
			String str = MultiImageManager.getImageDir() + this.createTime + "_" + this.requests.size() + "_" + fileName;
			// appendImagePath runs before the request is added, so for the first photo requests is
			// still empty and the path replaces imagePaths instead of being appended.
			appendImagePath(str);
			uploadPhotoRequest.setLocalPath(file.renameTo(new File(str)) ? str : localPath);
		} else {
			// A path with no slash has no file name here, so the file is not moved.
			uploadPhotoRequest.setLocalPath(localPath);
			appendImagePath(localPath);
		}
		this.requests.add(uploadPhotoRequest);
	}

	/**
	 * Works like addImageRequest, except the request comes from buildGroupPhotoRequest and gets
	 * type 28, which makes processRequest use the album photo params.
	 */
	public final void addFailedImageRequest(Long requestId, String localPath, int quality, int type, String photoList, String viewOptions, String reqJson, String savePath) throws FileNotFoundException {
		this.filter = photoList;
		this.sizeType = type;
		if (!TextUtils.isEmpty(viewOptions)) {
			this.tag = viewOptions;
		}
		if (!TextUtils.isEmpty(reqJson)) {
			this.extraJson = JsonObject.parse(reqJson);
		}
		GroupRequest buildGroupPhotoRequest = ServiceProvider.buildGroupPhotoRequest(requestId.longValue());
		buildGroupPhotoRequest.setGroupId(this.createTime);
		buildGroupPhotoRequest.setRequestType(28);
		buildGroupPhotoRequest.setResponseListener(this.netResponse);
		buildGroupPhotoRequest.setLocalPath(localPath);
		buildGroupPhotoRequest.setQuality(quality);
		buildGroupPhotoRequest.setSize(new DecimalFormat("0.00").format(Double.valueOf(((double) getFileSize(localPath)) / 1048576.0d)));
		buildGroupPhotoRequest.setFilter(savePath);
		String fileName = getFileName(localPath);
		if (fileName != null) {
			File file = new File(localPath);
			String str = MultiImageManager.getImageDir() + this.createTime + "_" + this.requests.size() + "_" + fileName;
			appendImagePath(str);
			buildGroupPhotoRequest.setLocalPath(file.renameTo(new File(str)) ? str : localPath);
		} else {
			buildGroupPhotoRequest.setLocalPath(localPath);
			appendImagePath(localPath);
		}
		this.requests.add(buildGroupPhotoRequest);
	}

	@Override
	public final void deleteModel(long createTime2) {
		try {
			((QueueGroupDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_GROUP)).deleteModelByGroupId(this.context, createTime2);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onRequestListUpdated(String requestsStr) {
		try {
			((QueueGroupDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_GROUP)).updateRequestListStrByGroupId(this.context, this.createTime, requestsStr);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onRequestDeleted(long imageId) {
		try {
			((QueueUploadImageDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_IMAGE_DATA)).deleteUploadImageByRequestId(this.context, imageId);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	public final void setImagePaths(String imagePath) {
		this.imagePaths = imagePath;
	}

	/**
	 * Returns the text after the last slash: "/sdcard/DCIM/a.jpg" gives "a.jpg". A path with no
	 * slash gives null.
	 */
	private static String getFileName(String path) {
		String str;
		int lastIndexOf = path.lastIndexOf("/");
		if (lastIndexOf != -1) {
			str = path.substring(lastIndexOf + 1);
		} else {
			str = null;
		}
		return str;
	}

	/**
	 * Any failure, including a missing file, is logged and becomes null, which processRequest
	 * treats as nothing to send.
	 */
	private static byte[] readFileBytes(String path) {
		byte[] readStreamBytes;
		try {
			readStreamBytes = Methods.readStreamBytes(RenrenApplication.getApplication().getContentResolver().openInputStream(Uri.parse("file://" + path)));
		} catch (Exception e) {
			e.printStackTrace();
			readStreamBytes = null;
		}
		return readStreamBytes;
	}

	/**
	 * Reads the whole file only to count its bytes; unlike readFileBytes, it lets a missing file's
	 * FileNotFoundException reach the caller.
	 */
	private static int getFileSize(String path) throws FileNotFoundException {
		byte[] readStreamBytes = Methods.readStreamBytes(RenrenApplication.getApplication().getContentResolver().openInputStream(Uri.parse("file://" + path)));
		return readStreamBytes != null ? readStreamBytes.length : 0;
	}

	@Override
	public final void onResendEnabledChanged(boolean enable) {
		try {
			((QueueGroupDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_GROUP)).updateResendEnableByGroupId(this.context, this.createTime, enable ? 1 : 0);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	public final void setStatusCode(long sendTime2) {
		this.sendTime = sendTime2;
	}

	public final void setFilter(String filter2) {
		this.filter = filter2;
	}

	public final void setCanResend(boolean canResend2) {
		this.canResend = canResend2;
	}

	public final void setTag(String tag2) {
		this.tag = tag2;
	}

	public final void markFailed(boolean isFailed) {
		// From here on, getNotificationText returns the dropped-photo message whatever the status.
		this.success = false;
	}

	@Override
	public final void onStatusChanged(int status) {
		try {
			((QueueGroupDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_GROUP)).updateSendStatusByGroupId(this.context, this.createTime, status);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	public final void setServerUrl(String serverUrl2) {
		this.serverUrl = serverUrl2;
	}

	public final void setType(int type2) {
		this.type = type2;
	}

	public final void setImageUrls(String imageUrls2) {
		this.imageUrls = imageUrls2;
	}

	public final void setSizeType(int sizeType2) {
		this.sizeType = sizeType2;
	}

	public final void setExtraData(String extraData2) {
		this.extraData = extraData2;
	}

	public final void setCompressQuality(int compressQuality2) {
		this.compressQuality = compressQuality2;
	}

	public final void setImagePath(String path2) {
		this.path = path2;
	}

	public final void setRetryCount(int count) {
		this.retryCount = count;
	}

	public final void setName(String name2) {
		this.name = name2;
	}

	private void appendImagePath(String path) {
		// Nothing is recorded while requests is null. Example: adding p0 and then p1 leaves
		// "p0,p1".
		if (this.requests != null) {
			if (this.requests.size() == 0) {
				this.imagePaths = path;
				return;
			}
			this.imagePaths = this.imagePaths + "," + path;
		}
	}

	public final void appendImageUrl(String ulr) {
		// Example: "u1" and then "u2" gives "u1,u2"; every call writes the full string to the
		// group row.
		if (TextUtils.isEmpty(this.imageUrls)) {
			this.imageUrls = ulr;
		} else {
			this.imageUrls = this.imageUrls + "," + ulr;
		}
		Methods.trace("FakeFeedMatcher", "--------GroupRequestModel----imageUrls = " + this.imageUrls);
		try {
			((QueueGroupDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_GROUP)).updateImageUrlsByGroupId(this.context, this.createTime, this.imageUrls);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void resetCompleted() {
		this.completedCount = 0;
	}

	public final int getSizeType() {
		return this.sizeType;
	}

	public final String getTag() {
		return this.tag;
	}

	public final String getFilter() {
		return this.filter;
	}

	public final int getType() {
		return this.type;
	}

	public final String getImagePaths() {
		return this.imagePaths;
	}

	@Override
	public final String getNotificationText() {
		String queue_notification_success_middle;
		int i = 0;
		Context context = RenrenApplication.instance;
		// The cast keeps only the low 32 bits of createTime, and the preference keys use that
		// truncated value.
		int keySuffix = (int) this.createTime;
		SharedPreferences sharedPreferences = RenrenApplication.getApplication().getSharedPreferences("queue", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		String successKey = "queue_notification_success_" + keySuffix;
		String failedKey = "queue_notification_failed_" + keySuffix;
		// A failed mark takes priority over every status.
		if (!this.success) {
			queue_notification_success_middle = context.getString(R.string.queue_message_lbs_photo_droped);
			edit.commit();
		} else if (this.status == 3) {
			edit.remove(successKey);
			edit.remove(failedKey);
			queue_notification_success_middle = String.format(context.getString(R.string.queue_message_success), new Object[] {Integer.valueOf(getTotalCount())});
			edit.commit();
		} else if (this.status == 1) {
			edit.remove(failedKey);
			if (this.requests.size() > 0) {
				i = getTotalCount() - this.requests.size() + 1;
			} else {
				i = getTotalCount();
			}
			if (sharedPreferences.getInt(successKey, -1) != i) {
				edit.putInt(successKey, i).commit();
				queue_notification_success_middle = String.format(context.getString(R.string.queue_message_sending), new Object[] {Integer.valueOf(i), Integer.valueOf(getTotalCount())});
				edit.commit();
			} else {
				queue_notification_success_middle = null;
			}
		} else if (this.status == 2) {
			edit.remove(successKey);
			int storedRemaining = sharedPreferences.getInt(failedKey, -1);
			int size = this.requests.size();
			if (storedRemaining != size) {
				edit.putInt(failedKey, size);
				if (!this.resendEnabled) {
					queue_notification_success_middle = String.format(context.getString(R.string.queue_message_droped), new Object[] {Integer.valueOf(size)});
				} else if (getTotalCount() - size == 0) {
					queue_notification_success_middle = String.format(context.getString(R.string.queue_message_failed), new Object[] {Integer.valueOf(size)});
				} else {
					queue_notification_success_middle = String.format(context.getString(R.string.queue_message_interupt), new Object[] {Integer.valueOf((getTotalCount() - size) + 1), Integer.valueOf(getTotalCount())});
				}
				edit.commit();
			} else {
				queue_notification_success_middle = null;
			}
		} else {
			queue_notification_success_middle = "";
			edit.commit();
		}
		return queue_notification_success_middle;
	}

	@Override
	public final void save() {
		try {
			((QueueGroupDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_GROUP)).insertQueue(this, context);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final Bitmap getThumbnail() {
		Bitmap loadBitmap;
		// Outside status 2, once no requests remain, the image at path is loaded and then its file
		// is deleted. In status 2 the file is loaded and kept. While requests remain, the first
		// request's file is loaded.
		if (this.status != 2) {
			if (this.requests.size() <= 0) {
				String path2 = this.path;
				Context context2 = context;
				Bitmap loadBitmap2 = QueueCommend.loadBitmap(context2, path2);
				FileTools.getInstance(RenrenApplication.instance).deleteFile(path2);
				return loadBitmap2;
			} else if (this.requests.isEmpty()) {
				return null;
			}
		} else if (this.requests.size() <= 0) {
			Context context3 = context;
			return QueueCommend.loadBitmap(context3, this.path);
		}
		GroupRequest groupRequest = (GroupRequest) this.requests.get(0);
		Context context4 = context;
		loadBitmap = QueueCommend.loadBitmap(context4, groupRequest.getPath());
		return loadBitmap;
	}

	@Override
	public final String buildRequestJson() {
		// Uses this class's fillJson, so each element holds the keys onResponse needs. The result
		// is cached in requestJson, which getRequestJson returns after the list empties.
		JSONArray array = new JSONArray();
		for (int i = 0; i < this.requests.size(); i++) {
			JSONObject item = new JSONObject();
			fillJson((GroupRequest) this.requests.get(i), item);
			array.put(item);
		}
		this.requestJson = array.toString();
		return this.requestJson;
	}

	@Override
	public final void cleanUp() {
		// imagePaths must be non-null here because it is split directly. It is set to null
		// afterwards, after every listed file has been deleted.
		String[] split = this.imagePaths.split(",");
		if (split.length > 0) {
			for (int i = 0; i < split.length; i++) {
				FileTools.getInstance(RenrenApplication.instance).deleteFile(split[i]);
			}
		}
		this.imagePaths = null;
		try {
			((QueueUploadImageDAO) DAOFactory.getInstance().getDAO(DAOTYPE.QUEUE_IMAGE_DATA)).clearUploadImageByGroupId(this.context, this.createTime);
		} catch (NotFoundDAOException e) {
			e.printStackTrace();
		}
	}
}
