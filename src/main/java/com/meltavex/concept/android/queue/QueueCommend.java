/*
 * Keeps one process-wide queue of pending upload models and sends each model's ordered list of
 * requests one request at a time. Models enter through addModel or recoverFromDAO2, which reloads
 * five stored kinds. sendQueueRequests starts waiting or stopped models through sendModel until
 * maxConcurrent are sending, and sendModelRequest submits a model's head request. Each server
 * reply reaches handleResponse, which either stops the model or passes to onRequestFinished to
 * send the next request or finish the model. modelMap, modelOrder, sendingIds and the queueFull
 * and paused flags are shared by all these paths, and listeners, a status callback and status-bar
 * notifications report each change.
 */
package com.meltavex.concept.android.queue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.meltavex.concept.android.R;
import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.chat.ChatMessageModel;
import com.meltavex.concept.android.dao.DAOFactory;
import com.meltavex.concept.android.dao.QueueGroupDAO;
import com.meltavex.concept.android.dao.QueueShareDAO;
import com.meltavex.concept.android.dao.QueueShareLinkDAO;
import com.meltavex.concept.android.dao.QueueStatusForwardDAO;
import com.meltavex.concept.android.dao.QueueStatusSetDAO;
import com.meltavex.concept.android.exception.NotFoundDAOException;
import com.meltavex.concept.android.img.recycling.RecyclingUtils;
import com.meltavex.concept.android.lbsgroup.groupfeed.LbsGroupFeedFragment;
import com.meltavex.concept.android.network.talk.db.module.Room;
import com.meltavex.concept.android.network.talk.xmpp.node.Album;
import com.meltavex.concept.android.network.talk.xmpp.node.Photo;
import com.meltavex.concept.android.network.talk.xmpp.node.Photos;
import com.meltavex.concept.android.service.ServiceProvider;
import com.meltavex.concept.android.service.VarComponent;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.net.http.HttpProviderWrapper;
import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A single instance holds all queue state; the constructor is private, so getInstance is the only
 * way to reach it.
 */
public class QueueCommend {
	private static String LOG_TAG = "QueueCommendLog";

	/**
	 * Created eagerly at class load, so the map, order list and shared response exist before any
	 * call.
	 */
	private static QueueCommend instance = new QueueCommend();

	/**
	 * Loads a small thumbnail from a file path, returning null when the path is null, the file is
	 * missing, or any Throwable occurs while decoding. The file is read twice: first only for its
	 * bounds, then for pixels with a sample size chosen against a 60 dp square.
	 */
	public static final Bitmap loadBitmap(Context ctx, String uri) {
		Bitmap bitmap = null;

		if (uri != null) {
			InputStream is = null;

			try {
				final File file = new File(uri);

				if (file.exists()) {
					final Uri finalImageUri = Uri
							.parse("file://" + uri);

					is = ctx.getContentResolver().openInputStream(
							finalImageUri);
					// inJustDecodeBounds makes this pass fill outWidth and outHeight without
					// allocating pixels; the stream is consumed by it and closed.
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(is, null, options);
					Methods.closeQuietly(is);

					float density = ctx.getResources().getDisplayMetrics().density;
					// Target edge in pixels; at density 2.0 this is (int)(120 + 0.5) = 120.
					int size = (int) (60 * density + 0.5f);
					// The division is done on ints before Math.ceil, so a 1000 x 600 image against
					// size 120 gives widthRatio 8 and heightRatio 5; an image smaller than size in
					// both edges gives 0 and 0 and keeps the default sample size.
					final int widthRatio = (int) Math.ceil(options.outWidth
							/ size);
					final int heightRatio = (int) Math.ceil(options.outHeight
							/ size);

					// The larger ratio wins, so in the example inSampleSize becomes 8 and the
					// decoded bitmap is about 125 x 75.
					if (widthRatio > 1 || heightRatio > 1) {
						if (widthRatio > heightRatio) {
							options.inSampleSize = widthRatio;
						} else {
							options.inSampleSize = heightRatio;
						}
					}

					// The second pass decodes pixels, so the stream is opened again from the same
					// uri.
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inDither = false;
					options.inPurgeable = true;
					options.inInputShareable = true;
					is = ctx.getContentResolver().openInputStream(
							finalImageUri);
					bitmap = BitmapFactory.decodeStream(is, new Rect(0, 0,
							size, size), options);
					Methods.trace("NewQueueActivity", "ohoto   :  " + bitmap);
				}
			} catch (final Throwable e) {
				e.printStackTrace();
				Methods.printStackTraceToStdErr(e);
			}
		}
		return bitmap;
	}

	/**
	 * Set by sendQueueRequests when sendingIds reaches maxConcurrent; each path that removes a
	 * sending id checks it and calls sendQueueRequests again once there is room.
	 */
	private boolean queueFull = false;

	/**
	 * Only clearAllModels sets it here; while it is true sendModel, sendModelRequest and
	 * sendQueueRequests send nothing, and most notifications are skipped.
	 */
	private boolean paused = false; // pause the process of requests in queue

	/**
	 * Cap on the size of sendingIds, compared before each start in sendQueueRequests.
	 */
	private static int maxConcurrent = 200; // maximal number of concurrent
	/**
	 * Static and one-shot: only the first request sent in the process gets the no-network toast
	 * flag, and handleResponse later hands the flag on to another model.
	 */
	private static boolean firstRequest = true;

	// all models stored in this queue
	private Map modelMap;

	/**
	 * Holds the same Long keys as modelMap and gives the positional order used by
	 * sendQueueRequests, getModels and clearAllModels; it is only changed under the write lock
	 * together with modelMap.
	 */
	private ArrayList modelOrder; // A list of keys of the map above, in order
	/**
	 * Shared QueueResponse built over modelMap; restoreModel hands it to each reloaded model and
	 * getResponse exposes it.
	 */
	private QueueResponse response;

	/**
	 * Entries are strings of a model's createTime, not Longs, so every add, contains and remove
	 * builds the string with "" + id.
	 */
	private ArrayList sendingIds; // The ids of the sending models

	/**
	 * Only one callback is kept; setting a new one replaces the old.
	 */
	private SendingStatusChangedCallback sendingCallback;

	// A listener to get noticed when something occurs on a model, such as added
	// or sent and failed, etc.
	NewFeedStatusListener feedListener;
	/**
	 * Guards modelMap and modelOrder as a pair. Code here takes a model's monitor before the write
	 * lock, and the read-lock walks release the lock before entering a model monitor, so that
	 * order has to be kept.
	 */
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

	private QueueCommend() {
		// Collections.synchronizedMap makes each single map call atomic; steps that change map and
		// order together still take the write lock.
		modelMap = Collections.synchronizedMap(new LinkedHashMap());
		modelOrder = new ArrayList();
		response = new QueueResponse(modelMap);
		sendingIds = new ArrayList();
	}
	/**
	 * Every call to these methods in this class is made only when the model is enabled and a
	 * listener is set; onFeedAdded also needs resend enabled.
	 */
	public interface NewFeedStatusListener {
		void onFeedAdded(BaseRequestModel model);
		void onFeedStarted(BaseRequestModel model);
		void onFeedSent(BaseRequestModel model);
		void onFeedFailed(BaseRequestModel model);
		void onFeedDropped(BaseRequestModel model);
	}

	/**
	 * Set on a model and called by handleResponse for every reply of that model before success is
	 * checked, so it sees error replies too.
	 */
	public interface OnResponseListener {
		void onResponse(BaseRequest request, JsonValue response,
				BaseRequestModel model);
	}

	/**
	 * Called after most changes to the queue or to a model's status so a view can refresh; it
	 * carries no details.
	 */
	public interface SendingStatusChangedCallback {
		void onStatusChanged();
	}

	public static final QueueCommend getInstance() {
		return instance;
	}

	/**
	 * Copies each element through getString into a new list in array order; an empty array gives
	 * an empty list and any JSONException propagates to the caller.
	 */
	private static ArrayList parseStringArray(JSONArray js)
			throws JSONException {
		ArrayList array = new ArrayList();
		String name;

		for (int i = 0; i < js.length(); i++) {
			name = js.getString(i);
			array.add(name);
		}

		return array;
	}

	/**
	 * Finishes the model for groupId: marks it finished, issues the follow-up server call for
	 * priority 24 or 28, then removes it from the queue at once without waiting for that call's
	 * reply. The reply callback later reports sent or failed and clears the model's data. An id
	 * that is not in the map does nothing.
	 */
	private final void dispatchModel(final long groupId,
			final String statusCode) {

		if (modelMap.containsKey(groupId)) {
			final BaseRequestModel model = (BaseRequestModel) modelMap
					.get(groupId);
			synchronized (model) {
				model.setStatus(3);
				// Priority 24 sends statusCode for the group through sendFeedForPhoto; success
				// needs checkResponse to pass and result to equal 1, and any other result value is
				// ignored.
				if (model.getPriority() == 24) {
					ServiceProvider.sendFeedForPhoto(statusCode, groupId,
							new INetResponse() {
								@Override
								public final void onResponse(
										INetRequest request, JsonValue response) {
									if (response != null) {
										if (response instanceof JsonObject) {
											JsonObject result=(JsonObject)response;
											if(Methods.checkResponse(request,result)){
												int state = (int) result
														.getNum("result");
												if (state == 1) {
													if (model.isEnabled()
															&& null != feedListener) {
														feedListener
																.onFeedSent(model);
													}
													QueueCommend
															.clearRelativeData(
																	model,
																	true);
												}

											}
											else{
												if (model.isEnabled()
														&& null != feedListener) {
													feedListener
															.onFeedFailed(model);
												}
												
												Methods.showToast(result.getString("error_msg"), true);
											}
											
										}
									}
								}
							});
				} else if (model.getPriority() == 28) {
					// Priority 28 sets the model back to working while the group photo call is in
					// flight; statusCode must parse as an int, or Integer.valueOf throws
					// NumberFormatException before any request is made.
					model.setStatus(1);
					final GroupRequestModel gmodel=(GroupRequestModel) model;
					ServiceProvider.sendMultiGroupPhoto(gmodel.getSendTime(), Integer.valueOf(statusCode),
							gmodel.getTag(),groupId,gmodel.getRetryCount(),new INetResponse() {
								@Override
								public final void onResponse(
										INetRequest request, JsonValue response) {
									response.toJsonString();
									if (response != null) {
										if (response instanceof JsonObject) {
											JsonObject result=(JsonObject)response;
											if (Methods.checkResponse(request,result)) {
												int success_count = (int) result
														.getNum("count", 0L);
												// A count of 0, which is also the default when the
												// field is missing, leaves the model untouched: no
												// listener call, no notification and no clearing.
												if (success_count > 0) {

													// The album message and both broadcasts are built
													// only inside this listener check, so with no
													// listener or a disabled model the group gets no
													// chat message and no refresh.
													if (model.isEnabled()
															&& null != feedListener) {
														feedListener
																.onFeedSent(model);
														JsonArray mData = result
																.getJsonArray("group_photo_list");
														JsonObject ob;
														Photo photo;
														Album tag=new Album();
														Photos photos=new Photos();
														tag.photos=photos;
														
														// Photos keep the server order; only the first entry
														// supplies the album id, the action id used as
														// send_id and the title, and an empty album_name
														// falls back to a string resource.
														String send_id = "";
														for (int i = 0; i < mData
																.size(); i++) {
															ob = (JsonObject) mData
																	.get(i);
															photo = new Photo();
															photo.id = String
																	.valueOf(ob.getNum("photo_id"));
															photo.imgMainUrl = ob
																	.getString("main_url");
															photo.imgLargeUrl = ob
																	.getString("large_url");
															photos.photoList
																	.add(photo);
															if (i == 0) {
																tag.id = String
																		.valueOf(ob.getNum("album_id"));
																send_id = String
																		.valueOf(ob.getNum("action_id"));
																String title = ob
																		.getString("album_name");
																if (TextUtils
																		.isEmpty(title))
																	tag.title = RenrenApplication
																			.getApplication()
																			.getString(
																					R.string.newsfeed_NewsfeedHandler_169);
																else {
																	tag.title = title;
																}
															}
														}
														// The chat room is looked up by the model's send
														// time turned into a string.
														ChatMessageModel
																.sendGroupAlbum(
																		Room
																				.getRoom(
																						String.valueOf(gmodel
																								.getSendTime()),
																						""),
																		tag,
																		send_id,
																		gmodel.getTag());
														LbsGroupFeedFragment
																.sendRefreshBroadcast(VarComponent
																		.getSecondaryActivity());
														Intent intent = new Intent(
																"com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotosNewFragment");
														intent.putExtra(
																"success_count",
																success_count);
														RenrenApplication
																.getApplication()
																.sendBroadcast(
																		intent);
													}
													// Marked finished before the notification so that
													// showNotification schedules its delayed cancel.
													model.setStatus(3);
													showNotification(model);
													QueueCommend
															.clearRelativeData(
																	model,
																	true);
												
												}
											} else {
												if (model.isEnabled()
														&& null != feedListener) {
													feedListener
															.onFeedFailed(model);
												}
												Methods.showToast(result.getString("error_msg"), true);

												int error_code = (int) result
														.getNum("error_code");
												Methods.trace(LOG_TAG,
														"error_code = "
																+ error_code);
												// Codes -97 and -99 leave the model and its data in
												// place; any other code marks it failed, notifies
												// and clears it.
												if(error_code!=-97&&error_code!=-99)
												{
													gmodel.markFailed(false);
													showNotification(model);
													
													model.setStatus(3);
													QueueCommend
													.clearRelativeData(
															model,
															true);
												}
											}
										}
									}
								}
							}) ;
				}
				// Shown right after the call is submitted, so it reflects the finished status
				// before the server answers.
				if (!paused) {
					showNotification(model);
				}

				// Removal happens here for both priorities, independent of the reply; the later
				// callbacks work only on the captured model object.
				lock.writeLock().lock();
				modelMap.remove(groupId);
				modelOrder.remove(groupId);
				lock.writeLock().unlock();

				if (sendingCallback != null) {
					sendingCallback.onStatusChanged();
				}

				// sendingIds is keyed by createTime, which addModel also uses as groupId.
				if (sendingIds.contains("" + model.getCreateTime())) {
					sendingIds.remove("" + model.getCreateTime());
				}
			}

			// Runs after the model's monitor is released, so sendQueueRequests can take other
			// models' monitors without holding this one.
			if (queueFull && sendingIds.size() < maxConcurrent) {
				queueFull = false;
				sendQueueRequests();
			}
		}
	}

	/**
	 * Called from handleResponse after a successful reply. It records the finished request on the
	 * model, drops it from the model's list, then either finishes the model, hands a priority 24
	 * or 28 model to a follow-up server call, sends the next request, or stops the model. The
	 * method is synchronized on the queue, so two replies are processed one after the other.
	 */
	private synchronized void onRequestFinished(BaseRequest content) {

		long groupId = content.getGroupId();

		if (modelMap.containsKey(groupId)) {
			BaseRequestModel model = (BaseRequestModel) modelMap.get(groupId);

			synchronized (model) {
				// The model is told about the result first, then the request is deleted by id and
				// removed from the list, and onRequestListUpdated gets the JSON of what remains.
				model.onRequestSet(content);
				model.onRequestDeleted(content.getId());

				model.getRequests().remove(content);

				model.onRequestListUpdated(model.getRequestJson());

				Methods.trace(LOG_TAG,
						" model.getRequestList().size() = "
								+ model.getRequests().size());

				// An empty list means the model's last request has just succeeded.
				if (model.getRequests().size() == 0) {
					// Other priorities are finished here directly: status 3, cleared requests,
					// removal from map and order, deleteModel, onFeedSent and a notification.
					if (model.getPriority() != 24&&model.getPriority() != 28) {
						{

							if (modelMap.containsKey(groupId)) {
								final BaseRequestModel model2 = (BaseRequestModel) modelMap
										.get(groupId);

								synchronized (model2) {
									model2.setStatus(3);
									model2.getRequests().clear();
									lock.writeLock().lock();
									modelMap.remove(groupId);
									modelOrder.remove(groupId);
									lock.writeLock().unlock();

									model2.deleteModel(groupId);
									if (sendingCallback != null) {
										sendingCallback.onStatusChanged();
									}

									if (model2.isEnabled()
											&& null != feedListener) {
										feedListener.onFeedSent(model2);
									}
									if (!paused) {
										showNotification(model2);
									}
									if (sendingIds.contains("" + model2
											.getCreateTime())) {
										sendingIds.remove("" + model2
												.getCreateTime());
									}
								}

								if (queueFull
										&& sendingIds.size() < maxConcurrent) {
									queueFull = false;
									sendQueueRequests();
								}
							}
						}
					} else { // 发送照片状态

						// Both priorities are cast to GroupRequestModel to read the status code,
						// so a model with priority 24 or 28 has to be a GroupRequestModel.
						String statusCode=((GroupRequestModel)model).getStatusCode();

						if (modelMap.containsKey(groupId)) {
							final BaseRequestModel model2 = (BaseRequestModel) modelMap
									.get(groupId);

							synchronized (model2) {
								
									model2.setStatus(3);
									// Same follow-up as in dispatchModel: priority 24 sends the
									// status code, priority 28 sends the group photos, and the
									// model leaves the queue below without waiting for the reply.
									if (model2.getPriority() == 24) {
										ServiceProvider.sendFeedForPhoto(statusCode, groupId,
												new INetResponse() {
													@Override
													public final void onResponse(
															INetRequest request, JsonValue response) {
														if (response != null) {
															if (response instanceof JsonObject) {
																JsonObject result=(JsonObject)response;
																if(Methods.checkResponse(request,result)){
																	int state = (int) result
																			.getNum("result");
																	if (state == 1) {
																		if (model2.isEnabled()
																				&& null != feedListener) {
																			feedListener
																					.onFeedSent(model2);
																		}
																		QueueCommend
																				.clearRelativeData(
																						model2,
																						true);
																	}

																}
																else{
																	if (model2.isEnabled()
																			&& null != feedListener) {
																		feedListener
																				.onFeedFailed(model2);
																	}
																	
																	Methods.showToast(result.getString("error_msg"), true);
																}
																
															}
														}
													}
												});
									} else if (model2.getPriority() == 28) {
										model2.setStatus(1);
										final GroupRequestModel gmodel=(GroupRequestModel) model2;
										ServiceProvider.sendMultiGroupPhoto(gmodel.getSendTime(), Integer.valueOf(statusCode),
												gmodel.getTag(),groupId,gmodel.getRetryCount(),new INetResponse() {
													@Override
													public final void onResponse(
															INetRequest request, JsonValue response) {
														response.toJsonString();
														if (response != null) {
															if (response instanceof JsonObject) {
																JsonObject result=(JsonObject)response;
																if (Methods.checkResponse(request,result)) {
																	int success_count = (int) result
																			.getNum("count", 0L);
																	// As in dispatchModel, a zero count leaves the model
																	// as it is.
																	if (success_count > 0) {

																		if (model2.isEnabled()
																				&& null != feedListener) {
																			feedListener
																					.onFeedSent(model2);
																			JsonArray mData = result
																					.getJsonArray("group_photo_list");
																			JsonObject ob;
																			Photo photo;
																			Album tag=new Album();
																			Photos photos = new Photos();
																			tag.photos=photos;
																			
																			String send_id = "";
																			for (int i = 0; i < mData
																					.size(); i++) {
																				ob = (JsonObject) mData
																						.get(i);
																				photo = new Photo();
																				photo.id = String
																						.valueOf(ob.getNum("photo_id"));
																				photo.imgMainUrl = ob
																						.getString("main_url");
																				photo.imgLargeUrl = ob
																						.getString("large_url");
																				photos.photoList
																						.add(photo);
																				if (i == 0) {
																					tag.id = String
																							.valueOf(ob.getNum("album_id"));
																					send_id = String
																							.valueOf(ob.getNum("action_id"));
																					String title = ob
																							.getString("album_name");
																					if (TextUtils
																							.isEmpty(title))
																						tag.title = RenrenApplication
																								.getApplication()
																								.getString(
																										R.string.newsfeed_NewsfeedHandler_169);
																					else {
																						tag.title = title;
																					}
																				}
																			}
																			ChatMessageModel
																					.sendGroupAlbum(
																							Room
																									.getRoom(
																											String.valueOf(gmodel
																													.getSendTime()),
																											""),
																							tag,
																							send_id,
																							gmodel.getTag());
																			LbsGroupFeedFragment
																					.sendRefreshBroadcast(VarComponent
																							.getSecondaryActivity());
																			Intent intent = new Intent(
																					"com.meltavex.concept.android.lbsgroup.album.LbsGroupPhotosNewFragment");
																			intent.putExtra(
																					"success_count",
																					success_count);
																			RenrenApplication
																					.getApplication()
																					.sendBroadcast(
																							intent);
																		}
																		model2.setStatus(3);
																		showNotification(model2);
																		QueueCommend
																				.clearRelativeData(
																						model2,
																						true);
																	
																	}
																} else {
																	if (model2.isEnabled()
																			&& null != feedListener) {
																		feedListener
																				.onFeedFailed(model2);
																	}
																	Methods.showToast(result.getString("error_msg"), true);

																	int error_code = (int) result
																			.getNum("error_code");
																	Methods.trace(LOG_TAG,
																			"error_code = "
																					+ error_code);
																	if(error_code!=-97&&error_code!=-99)
																	{
																	
																		gmodel.markFailed(false);
																		showNotification(model2);
																		
																		model2.setStatus(3);
																		QueueCommend
																		.clearRelativeData(
																						model2,
																						true);
																		
																	}
																}
															}
														}
													}
												}) ;
									}
								
								if (!paused) {
									showNotification(model2);
								}

								lock.writeLock().lock();
								modelMap.remove(groupId);
								modelOrder.remove(groupId);
								lock.writeLock().unlock();

								if (sendingCallback != null) {
									sendingCallback.onStatusChanged();
								}

								if (sendingIds.contains("" + model2
										.getCreateTime())) {
									sendingIds.remove("" + model2
											.getCreateTime());
								}
							}

							if (queueFull && sendingIds.size() < maxConcurrent) {
								queueFull = false;
								sendQueueRequests();
							}
						}
					}
					return;
				} else {
					
					// Requests remain. When the completed count has reached the remaining count
					// the model stops: with 2 completed and 2 left it gets status 2 and is
					// reported failed, while with 1 completed and 2 left the new head request is
					// sent.
					if (model.getCompletedCount() >= model.getRequests().size()) {

						// Removing by groupId matches because groupId equals the createTime used
						// when the id was added.
						if (sendingIds.contains("" + groupId)) {
							sendingIds.remove("" + groupId);
						}

						if (queueFull && sendingIds.size() < maxConcurrent) {
							queueFull = false;
							sendQueueRequests();
						}
						model.setStatus(2);
						if (model.isEnabled() && null != feedListener) {
							feedListener.onFeedFailed(model);
						}

						if (sendingCallback != null) {
							sendingCallback.onStatusChanged();
						}

						if (!paused) {
							showNotification(model);
						}
					} else {

						// manul is false here, which tells processRequest this send follows on
						// from a reply rather than being started by sendModel.
						sendModelRequest(model, false);

						if (sendingCallback != null) {
							sendingCallback.onStatusChanged();
						}

						// Shown even while paused, unlike the other branches of this method.
						showNotification(model);
					}
				}
			}
		}
	}

	/**
	 * A null tag cancels every notification of the app; otherwise the id has to match the (int)
	 * createTime used by showNotification.
	 */
	public static void cancelNotification(Integer tag) {
		final NotificationManager notificationManager = (NotificationManager) RenrenApplication.instance
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (tag != null) {
			notificationManager.cancel(tag.intValue());
		} else {
			notificationManager.cancelAll();
		}

	}
	/**
	 * Builds and posts the status-bar notification for a model, with an id equal to createTime
	 * cast to int, so a later notify for the same model replaces it and cancelNotification can
	 * remove it. Title, thumbnail, time and success flag are read now, while the view is built
	 * inside a Runnable posted to the application handler.
	 */
	private static final void showNotification(final BaseRequestModel model) {
		final Application application = RenrenApplication.instance;

		// The cast keeps only the low 32 bits of createTime; two models whose times share those
		// bits share one notification.
		final int id = (int) model.getCreateTime();

			final long when = System.currentTimeMillis();
			final String currrentTimeString = new SimpleDateFormat("yy-MM-dd HH:mm")
					.format(when);

			final Intent intent = new Intent(application,
					QueueBroadcastReceiver.class);
			// isSendSuccess is true only when the model is not stopped and has no requests left;
			// status 3 with an empty list gives true, and status 1 with two requests gives false.
			if(model.getStatus()!=2){
				if(model.getRequests().size()<=0){
					intent.putExtra("isSendSuccess", true);	
				}else{
					intent.putExtra("isSendSuccess", false);	
				}
			}else
			{
				intent.putExtra("isSendSuccess", false);	
			}

			final String title = model.getNotificationText();
			final Bitmap bitmap = model.getThumbnail();
			RenrenApplication.getHandler().post(new Runnable() {
				@Override
				public void run() {
					RemoteViews rv = new RemoteViews(application.getPackageName(),
							R.layout.notification_view);
					
					NotificationManager notificationManager = (NotificationManager) application
							.getSystemService(Context.NOTIFICATION_SERVICE);
			// Without a thumbnail the default head image is shown.
			if(bitmap!=null){
				rv.setImageViewBitmap(R.id.notification_img_photo_view, bitmap);
			}else{
				rv.setImageViewResource(R.id.notification_img_photo_view, R.drawable.common_default_head);
			}
			rv.setTextViewText(R.id.notification_text_notice_view, title);
			rv.setTextViewText(R.id.notification_text_time_view, currrentTimeString);
			Notification notification = new NotificationCompat.Builder(application)
	        .setLargeIcon(BitmapFactory.decodeResource(application.getResources(), R.drawable.default_save_notification_icon)).getNotification();
					
			notification.icon = R.drawable.renren_status_bar_icon;
			notification.tickerText = title;
			// Auto cancel removes the notification when it is tapped, and defaults 0 turns off
			// sound, vibration and lights.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = 0;
			notification.contentView = rv;
			// Request code 0 with the same action and receiver makes each call resolve to the same
			// PendingIntent, and FLAG_UPDATE_CURRENT rewrites its extras with this model's id and
			// isSendSuccess.
			intent.putExtra("id", id);
			intent.setAction("com.meltavex.android.QUEUE_NOTIFICATION");
			intent.setFlags(0);
			notification.contentIntent = PendingIntent.getBroadcast(
					application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			try {
				notificationManager.notify(id, notification);
			} catch (Exception e) {
				e.printStackTrace();
				Methods.printStackTraceToStdErr(e);
			}

					// The status is read when the Runnable runs, not when it was posted; a
					// finished model gets a delayed cancel.
					if (model.getStatus() == 3) {
						model.cancelNotificationDelayed(id);
					}
				}
			});
	}

	/**
	 * Submits only the model's head request; the next one is sent from onRequestFinished after
	 * this one succeeds. Nothing is sent while paused, when processRequest returns null, or when
	 * the processed request has no JSON params.
	 */
	private void sendModelRequest(BaseRequestModel model, boolean manul) {
		// Send the first pending request of the model.
		if (model == null
				|| model.getRequests() == null
				|| model.getRequests().size() <= 0) {
			return;
		}

		BaseRequest content = (BaseRequest) model.getRequests().get(0);

		if (firstRequest) {
			firstRequest = false;
			content.setShowNoNetToast(true);
		}

		if (!paused) {
			BaseRequest pcontent = model.processRequest(content,
					manul);
			if (pcontent != null&&pcontent.getJsonParams()!=null) {
				// qid carries the model's createTime, so every request of one model sends the same
				// value.
				pcontent.getJsonParams().put("qid",model.getCreateTime());
				pcontent.getJsonParams().put("photo_total", model.getPhotoTotal());
				Methods.trace("QueueCommendLog","send request id = " + content.getId());
				HttpProviderWrapper.getInstance().submit(pcontent);
			}
		}
	}

	/**
	 * Marks a model finished, removes it from the queue and its stored data, reports it sent,
	 * notifies, drops its sending id and restarts the queue if it had filled; an id that is not in
	 * the map does nothing.
	 */
	private final void finishModel(long groupId) {

		if (modelMap.containsKey(groupId)) {
			final BaseRequestModel model = (BaseRequestModel) modelMap
					.get(groupId);

			synchronized (model) {
				model.setStatus(3);
				model.getRequests().clear();
				lock.writeLock().lock();
				modelMap.remove(groupId);
				modelOrder.remove(groupId);
				lock.writeLock().unlock();
				model.deleteModel(groupId);
				if (sendingCallback != null) {
					sendingCallback.onStatusChanged();
				}

				if (model.isEnabled() && null != feedListener) {
					feedListener.onFeedSent(model);
				}
				if (!paused) {
					showNotification(model);
				}

				if (sendingIds.contains("" + model.getCreateTime())) {
					sendingIds.remove("" + model.getCreateTime());
				}
			}

			if (queueFull && sendingIds.size() < maxConcurrent) {
				queueFull = false;
				sendQueueRequests();
			}
		}
	}
	/**
	 * Reattaches a reloaded model to the shared QueueResponse and adds it back to the queue only
	 * when it still has requests.
	 */
	private void restoreModel(BaseRequestModel model) {
		if (null != model) {
			model.onResponse(this.response);
		}
		// A model saved while working comes back as stopped, because nothing is sending for it
		// after a reload, so sendQueueRequests can start it again.
		if (model.getStatus() == 1) {

			model.setStatus(2);
		}

		if (null != model.getRequests() && model.getRequests().size() > 0) {
			// fromDao true skips the manual-send broadcast in addModel.
			addModel(model,true);
		}
	}
	/**
	 * Always empties the model's request list; with isClearDAO it also runs cleanUp and
	 * deleteModel keyed by createTime. It does not touch modelMap, modelOrder or sendingIds, so
	 * callers remove the model from those themselves.
	 */
	static void clearRelativeData(BaseRequestModel model,
			boolean isClearDAO) {
		Methods.trace(LOG_TAG, ">> clearAllRelativeData() isClearDAO = "
				+ isClearDAO);

		model.getRequests().clear();
		if (isClearDAO) {
			model.cleanUp();
			model.deleteModel(model.getCreateTime());
		}
	}

	/**
	 * Looks a model up by its createTime; an unknown id gives null.
	 */
	public final BaseRequestModel getModel(long groupId) {
		return (BaseRequestModel) modelMap.get(groupId);
	}
	/**
	 * Removes a model without sending it: clears its requests and, if asked, its stored data,
	 * cancels its notification, frees its sending slot if it was working, removes it under the
	 * write lock, resumes the queue and reports it dropped. The status callback fires even when
	 * the id is unknown.
	 */
	final void dropGroupRequest(long groupId2, boolean isClearDAO) {

		Methods.trace("QueueCommendLog", ">>>>dropOneGroupRequest");
		if (modelMap.containsKey(groupId2)) {

			final BaseRequestModel model2 = (BaseRequestModel) modelMap
					.get(groupId2);

			synchronized (model2) {
				clearRelativeData(model2, isClearDAO);
				QueueCommend.cancelNotification((int)groupId2);
				// Only a model with status 1 has its id removed from sendingIds here.
				if (model2.getStatus() == 1) {
					sendingIds.remove("" + groupId2);
				}
			}
			{
				lock.writeLock().lock();
				modelMap.remove(groupId2);
				modelOrder.remove(groupId2);
				Methods.trace("QueueCommendLog",
						">>>>dropOneGroupRequest ok, rest: "
								+ modelOrder.size());
				lock.writeLock().unlock();
			}
			if (queueFull && sendingIds.size() < maxConcurrent) {
				queueFull = false;
				sendQueueRequests();
			}

			if (model2.isEnabled() && null != feedListener) {
				feedListener.onFeedDropped(model2);
			}
		}

		if (sendingCallback != null) {

			sendingCallback.onStatusChanged();
		}
	}

	/**
	 * Entry point for a request's reply. The model's own response listener sees every reply first;
	 * a failed check then stops the model and writes the error code into the request's path, while
	 * success stores uploaded image urls for request type 24, passes the no-network toast flag on
	 * and calls onRequestFinished.
	 */
	final void handleResponse(BaseRequest requestModel, JsonObject result) {

		long groupId = requestModel.getGroupId();

		result.toJsonString();
		if (this.modelMap.containsKey(groupId)) {
			BaseRequestModel model = (BaseRequestModel) this.modelMap
					.get(groupId);

			if (null != model.getResponseListener()) {
				model.getResponseListener().onResponse(requestModel, result,
						model);
			}
		}
		// 检查返回的result是否成功
		if (!Methods.checkResponse(requestModel, result)) {
			final String tag = this.getClass().getSimpleName()
					+ "upload response error";		
			long groupId2 = requestModel.getGroupId();

			if (this.modelMap.containsKey(groupId2)) {
				BaseRequestModel model = (BaseRequestModel) this.modelMap
						.get(groupId2);
				synchronized (model) {

					// Codes -97 and -99 keep resend enabled and use path prefix 2, and every other
					// code disables resend and uses prefix 4, so code -5 gives the path "4:-5".
					int error_code = (int)result.getNum("error_code");
					Methods.trace("QueueCommendLog", "error_code = " + error_code);
					if(error_code==-97||error_code==-99){
						requestModel.setPath("2:"+error_code);
						
					}else{
						model.setResendEnabled(false);
						requestModel.setPath("4:"+error_code);
					}

						model.markCompleted(false);

						if (sendingIds.contains("" + groupId2)) {
							sendingIds.remove("" + groupId2);
						}

						// Status 2 lets sendQueueRequests start the model again, but only if
						// resend stayed enabled.
						model.setStatus(2);

						// A resendable model is reported failed, and one with resend disabled is
						// reported dropped, though in both cases it stays in the queue.
						if (model.isResendEnabled()) {
							if (model.isEnabled() && null != feedListener) {
								feedListener.onFeedFailed(model);
							}
						} else {
							if (model.isEnabled() && null != feedListener) {
								feedListener.onFeedDropped(model);
							}
						}
						if (sendingCallback != null) {
							sendingCallback.onStatusChanged();
						}

						if (!paused) {
							showNotification(model);
						}

					if (queueFull && sendingIds.size() < maxConcurrent) {
						queueFull = false;
						sendQueueRequests();
					}
				}
			}
		} else {
			// 处理图片上传任务

			if (requestModel != null
					&& requestModel.getRequestType() == 24) {

				// 保存上传图片的url
				String img_url = null;

				// Only a non-empty img_large is kept: it is appended to the group model and the
				// request's local path is cached against it.
				if (result.containsKey("img_large")) {
					img_url = result.getString("img_large");
				}
				// for group photos requests
				if (!TextUtils.isEmpty(img_url)) {
					long groupId2 = requestModel.getGroupId();

					if (modelMap.containsKey(groupId2)) {
						((GroupRequestModel) modelMap.get(groupId2))
								.appendImageUrl(img_url);
						RecyclingUtils.saveOuterImageToCache(((GroupRequest)requestModel).getPath(), img_url);
					}
				} else {
					final String tag = getClass().getSimpleName() + " image_large " + img_url;
				}
			}

			// Pass the no-network toast flag on to the first working model
			if (requestModel.isShowNoNetToast()) {
				// The walk holds the read lock only between steps and releases it before entering
				// a model monitor. It stops at the first model with status 1 and gives that
				// model's head request the flag if it has one; models with any other status are
				// skipped.
				lock.readLock().lock();

				for (int i = 0; i < modelMap.size(); i++) {
					BaseRequestModel m = (BaseRequestModel) modelMap
							.get(modelOrder.get(i));
					lock.readLock().unlock();
					synchronized (m) {
						if (m.getStatus() != 1) {
							lock.readLock().lock();
							continue;
						}
						if (m.getRequests().size() > 0) {
							((BaseRequest) m.getRequests().get(0))
									.setShowNoNetToast(true);

						}
					}

					lock.readLock().lock();
					break;
				}

				lock.readLock().unlock();
			}
			// Path "1" marks success before onRequestFinished records the request on the model.
			requestModel.setPath("1");
			Methods.trace(LOG_TAG, "result = 1");
			onRequestFinished(requestModel);

		}
	}

	// status 0: waiting; 1: working; 2: stopped, 3: finished
	final void addModel(BaseRequestModel model, boolean fromDao) {

		// createTime is the model's key everywhere: as groupId in the map and order list, as a
		// string in sendingIds and as the notification id. A key that is already present is not
		// replaced, yet the callback, listener and broadcast still fire, and the model is not
		// started here.
		long groupId = model.getCreateTime();

		lock.writeLock().lock();

		if (!modelMap.containsKey(groupId)) {
			modelMap.put(groupId, model);
			modelOrder.add(groupId);
		}

		lock.writeLock().unlock();

		if (sendingCallback != null) {
			sendingCallback.onStatusChanged();
		}

		if (model.isEnabled() && null != feedListener&&model.isResendEnabled()) {
			feedListener.onFeedAdded(model);
		}

		// Only models added outside the stored-queue reload broadcast manul_send_queue.
		if (!fromDao) {
			RenrenApplication.getApplication().sendBroadcast(new Intent("manul_send_queue"));
		}
		
	}

	public final void setNewFeedStatusListener(
			NewFeedStatusListener globalListener) {
		this.feedListener = globalListener;
	}

	public final void setSendingStatusChangedCallback(
			SendingStatusChangedCallback callback) {
		this.sendingCallback = callback;
	}

	/**
	 * Clears the slot only if the given callback is the current one, so a caller holding an older
	 * callback cannot remove a newer one.
	 */
	public final void removeSendingStatusChangedCallback(
			SendingStatusChangedCallback callback) {
		if (this.sendingCallback == callback) {
			this.sendingCallback = null;
		}
	}

	/**
	 * Drops every model in queue order while paused, so the sendQueueRequests call inside
	 * dropGroupRequest starts nothing; any Throwable ends the loop, and paused is set back to
	 * false in both cases.
	 */
	final void clearAllModels(boolean isClearDAO) {
		paused = true; // stop all processes when remove all models
		BaseRequestModel model;
		try {
			if (modelMap != null && modelOrder.size() > 0) {
				while (true) {
					// Always takes the head key; dropGroupRequest removes it from modelOrder, so
					// the next pass sees the following key, and an empty queue skips the loop
					// through the outer check.
					model = (BaseRequestModel) modelMap
							.get(modelOrder.get(0));

					synchronized (model) {
						if (model != null) {
							long createdTime = model.getCreateTime();
							Methods.trace("QueueCommendLog",
									"remove the model groupId" + createdTime);
							QueueCommend.cancelNotification((int)createdTime);
							this.dropGroupRequest(createdTime, isClearDAO);

						}
					}

					if (modelOrder.size() <= 0) {
						break;
					}
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
			Methods.printStackTraceToStdErr(e);
		}

		paused = false; // restore process
	}

	public final int getQueueSize() {
		return modelOrder.size();
	}

	/**
	 * Starts a model that is not already working: resets its completed count, claims a slot in
	 * sendingIds and submits its head request with manul true. A model that is already working is
	 * left alone, but its notification is still refreshed. Nothing happens while paused or for an
	 * unknown id.
	 */
	final void sendModel(long groupId) {
		if (paused) {
			return;
		}
		if (modelMap.containsKey(groupId)) {

			final BaseRequestModel model = (BaseRequestModel) modelMap
					.get(groupId);

			synchronized (model) {

				if (model.getStatus() != 1) {
					model.setStatus(1);
					model.resetCompleted();

					if (!sendingIds.contains("" + model.getCreateTime())) {
						sendingIds.add("" + model.getCreateTime());	
					}						
					
					sendModelRequest(model, true);

					if (sendingCallback != null) {
						sendingCallback.onStatusChanged();
					}

					if (model.isEnabled() && null != feedListener) {
						feedListener.onFeedStarted(model);
					}
				}

				if (!paused) {
					showNotification(model);
				}
			}
		}
	}

	/**
	 * Returns a new Vector of models in queue order, read without the lock; adding or removing
	 * entries in it does not change the queue.
	 */
	public final Vector getModels() {

		Vector v = new Vector();
		BaseRequestModel dcm = new BaseRequestModel();
		if (null != modelOrder) {
			

			for (int i = 0; i < modelOrder.size(); i++) {

				dcm = (BaseRequestModel) modelMap.get(modelOrder.get(i));
				v.add(dcm);

			}
		}
		return v;
	}
	/**
	 * Walks the queue in order and starts each resendable waiting or stopped model until
	 * maxConcurrent models are sending, then sets queueFull. It walks under the read lock but lets
	 * go of it around sendModel, so no model monitor is taken while the lock is held.
	 * A key missing from the map ends the walk.
	 */
	final void sendQueueRequests() {
		
		Methods.trace(LOG_TAG, ">> sendQueueRequests()");
		
		lock.readLock().lock();
		BaseRequestModel model;
		long groupId = 0l;
		
		for (int i = 0; i < modelOrder.size(); i++) {
			
			// The cap is checked before each model, so with maxConcurrent 200 and 200 ids sending
			// the walk stops and queueFull becomes true.
			if (sendingIds.size() >= maxConcurrent) {
				queueFull = true;
				lock.readLock().unlock();
				return;
			}

			// Keys are stored as Long, so the cast is needed before the lookup by long.
			groupId = ((Long) modelOrder.get(i)).longValue();
			model = (BaseRequestModel) modelMap.get(groupId);

			if (model == null) {
				lock.readLock().unlock();
				return;
			}
			// paused is checked at each step because clearAllModels can set it while the walk
			// runs.
			if (paused) {
				break;
			}
			
			// only waiting or stopped models are (re)sent
			if (model.isResendEnabled()
					&& (model.getStatus() == 0 || model
							.getStatus() == 2)) {
				
				lock.readLock().unlock();
				sendModel(groupId);
				lock.readLock().lock();
				
			}
		}
		
		lock.readLock().unlock();
	}
	
	final QueueResponse getResponse() {
		return response;
	}

	/**
	 * Rebuilds the queue from storage only when it is empty: it clears the map and order list,
	 * then reloads status set, status forward, share, share link and group models in that order,
	 * and restoreModel appends each, so that order becomes the queue order. A missing DAO only
	 * skips its kind, and nothing is sent here; sendQueueRequests has to be called to start
	 * sending.
	 */
	public final void recoverFromDAO2() {

		Methods.trace("QueueTest", "-----------------recoverFromDAO()----------");
		Application aContext = RenrenApplication.instance;

		// load history status first
		if (getQueueSize() <= 0) {
			lock.writeLock().lock();
			modelMap.clear();
			modelOrder.clear();
			lock.writeLock().unlock();

			{ // status

				Vector<StatusSetRequestModel> v = new Vector<StatusSetRequestModel>();
				try {

					v = ((QueueStatusSetDAO) DAOFactory.getInstance()
							.getDAO(DAOFactory.DAOTYPE.QUEUE_STATUS_SET))
							.getRequestStatusSetItems(aContext);
				} catch (NotFoundDAOException e) {
					e.printStackTrace();
				}
				// A null Vector from a DAO is skipped, and an empty one adds nothing.
				if (null != v) {
					for (StatusSetRequestModel priority : v) {
						restoreModel(priority);
					}
				}
			}
			{ // status forward
				Vector<StatusForwardRequestModel> v = new Vector<StatusForwardRequestModel>();
				try {
					v = ((QueueStatusForwardDAO) DAOFactory.getInstance()
							.getDAO(DAOFactory.DAOTYPE.QUEUE_STATUS_FORWARD))
							.getQueueStatusForwardItems(aContext);
				} catch (NotFoundDAOException e) {
					e.printStackTrace();
				}
				if (null != v) {
					for (StatusForwardRequestModel priority : v) {
						restoreModel(priority);
					}
				}
			}
			{ // photo share
				Vector<ShareRequestModel> v = new Vector<ShareRequestModel>();
				try {
					v = ((QueueShareDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.QUEUE_SHARE)).getQueueShareItems(aContext);
				} catch (NotFoundDAOException e) {
					e.printStackTrace();
				}
				if (null != v) {
					for (ShareRequestModel priority : v) {
						restoreModel(priority);
					}
				}
			}
			{ // photo link share
				Vector<ShareLinkRequestModel> v = new Vector<ShareLinkRequestModel>();
				try {
					v = ((QueueShareLinkDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.QUEUE_SHARE_LINK))
							.getQueueShareLinkItems(aContext);
				} catch (NotFoundDAOException e) {
					e.printStackTrace();
				}
				if (null != v) {
					for (ShareLinkRequestModel priority : v) {
						restoreModel(priority);
					}
				}
			}
			{ // group photos
				Vector<GroupRequestModel> v = new Vector<GroupRequestModel>();
				try {
					v = ((QueueGroupDAO) DAOFactory.getInstance().getDAO(
							DAOFactory.DAOTYPE.QUEUE_GROUP)).getQueueGroupItems(aContext);
				} catch (NotFoundDAOException e) {
					e.printStackTrace();
				}
				if (null != v) {
					for (GroupRequestModel priority : v) {
						restoreModel(priority);
					}
				}
			}

		}

	}
}
