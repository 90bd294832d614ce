/*
 * Lets the signed-in user change their avatar, nickname and description, and sends each change to
 * the server as its own profile update. For the avatar, the picker popup or the camera leads to
 * the system crop, which writes to a temporary file. saveHeadIcon decodes that file and posts
 * message 256. The handler then derives an upload key, uploads the file, posts 512 to send the key
 * in a modify request, and gets 768 on success to reload the profile. Text edits go to
 * TextChangeWindowActivity under request code 264 and return through onActivityResult to
 * saveChangedField; a nickname is first checked for uniqueness. The uploading overlay and a
 * disabled toolbar block input while a step is pending.
 */
package com.lanmebex.motionbooks.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmebex.appservice.webservice.mobile.version01.model.account.ModelAccountSession;
import com.lanmebex.appservice.webservice.mobile.version01.model.account.request.ModelProfileModifyRequest;
import com.lanmebex.appservice.webservice.mobile.version01.model.upload.request.ModelUploadSettingRequest;
import com.lanmebex.motionbooks.MotionBooksApplication;
import com.lanmebex.motionbooks.R;
import com.lanmebex.motionbooks.service.CheckHandler;
import com.lanmebex.motionbooks.service.ImageLoaderHandler;
import com.lanmebex.motionbooks.service.UploadFileHandler;
import com.lanmebex.motionbooks.service.UserHandler;
import com.lanmebex.motionbooks.ui.widget.GestureLayout;
import com.lanmebex.motionbooks.ui.widget.popup.AvatarPickerPopup;
import com.lanmebex.motionbooks.util.ApplicationUtil;
import com.lanmebex.motionbooks.util.FileUtil;
import com.lanmebex.motionbooks.util.PromptUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import com.lanmebex.motionbooks.service.callback.ModifyUserInfoCallback;
import com.lanmebex.motionbooks.service.callback.UploadImageCallback;
import com.lanmebex.motionbooks.service.listener.UniqueCheckListener;
import com.qiniu.android.http.ResponseInfo;

/**
 * 更改用户信息界面
 */
public class ChangeUserInfoActivity extends BaseToolBarActivity
		implements View.OnClickListener, GestureLayout.GestureListener {

	/**
	 * Log tag used by saveHeadIcon.
	 */
	private String tag = getClass().getSimpleName();

	private GestureLayout gestureLayout;

	private TextView pageTitle;
	Toolbar toolbar;
	RelativeLayout uploadingLayer;
	private ProgressBar toastIcon;
	private TextView toastContent;

	private ImageView headIcon;
	private TextView nickNameText;
	private TextView descriptionText;

	/** 标记请求的照相 */
	private final int headIconRequestCode = 100;
	/** 标记请求将照片缩放 */
	private final int cropRequestCode = 300;
	/** 标记请求将照片缩放 */
	private final int cropNoDataRequestCode = 400;

	/**
	 * Where the crop app writes its output: startCrop sets it and saveHeadIcon reads it once the
	 * crop returns. onCreate restores it after recreation, so a crop result that arrives later can
	 * still be found.
	 */
	private Uri tempUri;

	/**
	 * Text form of tempUri, rebuilt by each startCrop call; onSaveInstanceState stores it under
	 * "tempFilePath".
	 */
	private StringBuffer tempFilePath = new StringBuffer();
	/** 新目标头像地址 */
	private String headIconFileId;
	/** 旧个人介绍 */
	String description;
	/** 旧个人昵称 */
	String nickname;

	/**
	 * Each step of the avatar pipeline is posted here (256 saved to disk, 512 uploaded, 768
	 * profile saved), so the view work runs on the thread that created the activity.
	 */
	UserInfoHandler handler = new UserInfoHandler(this);

	/**
	 * Static, with only a weak reference to the activity, so a queued message does not keep a
	 * closed screen alive; messages that arrive after the activity is gone are dropped.
	 */
	static class UserInfoHandler extends Handler {

		private WeakReference<ChangeUserInfoActivity> activityRef;

		public UserInfoHandler(ChangeUserInfoActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ChangeUserInfoActivity instance = activityRef.get();
			if (instance == null) {
				return;
			}
			switch (msg.what) {
				// Sent after a successful avatar upload; it sends the head icon change and
				// refreshes the shown profile.
				case 512:
					instance.modifyUserInfo("modifyHeadIcon", null, null);
					instance.loadUserInfo();
					break;
				// The profile save succeeded for any field: reload from the session, report
				// success, and undo the overlay and toolbar lock.
				case 768:
					instance.loadUserInfo();
					PromptUtil.Instance.showToast(
							R.drawable.icon_deal_success,
							R.string.toast_uploading_success, Toast.LENGTH_SHORT);
					instance.uploadingLayer.setVisibility(View.GONE);
					instance.toolbar.setEnabled(true);

					break;
				// The cropped avatar is on disk. The key is stored in headIconFileId before the
				// upload starts, because step 512 builds its modify request from that field.
				case 256:
					String filePath = msg.obj.toString();
					String fileKey = FileUtil.Instance.getUUIDKey(filePath);
					instance.setHeadIconFileId(fileKey);
					instance.startUploading(fileKey, filePath);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_userinfo);

		ApplicationUtil.Instance.addActivity(this);

		// Restores the crop output location so a crop result delivered to a recreated activity is
		// decoded from the same file.
		if (savedInstanceState != null) {
			String stringTempUri = savedInstanceState.getString("tempFilePath");
			tempUri = Uri.parse(stringTempUri);
		}

		initViews();
		loadUserInfo();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("tempFilePath", tempFilePath.toString());
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		gestureLayout = (GestureLayout) findViewById(R.id.layoutGesture);
		gestureLayout.setGestureListener(this);
		gestureLayout.setEnabled(true);

		pageTitle = (TextView) findViewById(R.id.tvPageTitle);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setOnMenuItemClickListener(this);
		toolbar.setNavigationIcon(R.drawable.btn_back_selector);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pageTitle.setText(getString(R.string.topbar_title_change_user_info));

		RelativeLayout headIconLayer =
				(RelativeLayout) findViewById(R.id.layerHeaderIcon);
		LinearLayout nickNameLayer =
				(LinearLayout) findViewById(R.id.layerNickName);
		LinearLayout descriptionLayer =
				(LinearLayout) findViewById(R.id.layerDescription);

		uploadingLayer = (RelativeLayout) findViewById(R.id.layerUploading);
		toastIcon = (ProgressBar) findViewById(R.id.ivToastIcon);
		toastContent = (TextView) findViewById(R.id.tvToastContent);

		/******************** 基本信息提交 ********************/
		headIcon = (ImageView) findViewById(R.id.ivHeadIcon);
		nickNameText = (TextView) findViewById(R.id.edtNickName);
		descriptionText = (TextView) findViewById(R.id.edtDescription);

		headIconLayer.setOnClickListener(this);
		nickNameLayer.setOnClickListener(this);
		descriptionLayer.setOnClickListener(this);
		headIcon.setOnClickListener(this);
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		// Reads the cached account session; with no session the views keep their layout defaults.
		// An empty nickname or description falls back to a placeholder string.
		ModelAccountSession as = MotionBooksApplication.getAccountSession();

		if (as != null) {
			description = as.getProfile().getProfileDesc();
			nickname = as.getProfile().getNickname();

			nickNameText.setText(TextUtils.isEmpty(nickname) ?
					getString(R.string.tv_profile_nickname_null) : nickname);
			descriptionText.setText(TextUtils.isEmpty(description) ?
					getString(R.string.tv_profile_description) : description);

			String headIconImageUrl =
					as.getProfile().getHeadIcon() != null ? as.getProfile().getHeadIcon().getOrigin() : "";

			// Appends the qiniu imageView2 query, which asks for a copy limited to the ImageView's
			// current width. For example, a width of 240 gives "<origin>?imageView2/2/w/240".
			String imagePath = String.format(Locale.US,
					"%s?imageView2/2/w/%d",
					headIconImageUrl, headIcon.getWidth());

			ImageLoaderHandler.Instance.displayImage(imagePath, headIcon,
					ImageLoaderHandler.Instance.getOptions(R.drawable.default_head,
							R.drawable.default_head));
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.layerHeaderIcon:
				// Shows the avatar source picker at the bottom of the screen; a camera result
				// comes back with request code 100.
				AvatarPickerPopup popup = new AvatarPickerPopup(
						this, headIconRequestCode, 200,
						"headIcon.jpg");

				showPopupWindow(popup);

				// Also requests the image upload settings from UploadFileHandler when the picker
				// opens.
				ModelUploadSettingRequest request =
						new ModelUploadSettingRequest();
				request.setMediaTypeCode("image");
				UploadFileHandler.Instance.getUploadSetting(request);
				break;
			case R.id.layerNickName:
				// Both text edits use request code 264 and tag the result with dataType, so
				// onActivityResult knows which field came back. Nicknames are limited to 20
				// characters and descriptions to 100.
				intent = new Intent(ChangeUserInfoActivity.this,
						TextChangeWindowActivity.class);
				intent.putExtra("pageTitle",
						getString(R.string.tv_userinfo_nickname));
				intent.putExtra("edtHint",
						getString(R.string.tv_userinfo_nickname));
				intent.putExtra("maxLength", 20);
				intent.putExtra("commitText", getResources()
						.getString(R.string.btn_userinfo_text_input_commit));
				intent.putExtra("content",
						nickNameText.getText().toString()
								.trim() == null ? "" : nickNameText.getText()
								.toString().trim());
				intent.putExtra("dataType", "nickname");

				startActivityForResult(intent, 264);
				overridePendingTransition(R.anim.slide_right_in,
						android.R.anim.fade_out);
				break;
			case R.id.layerDescription:
				intent = new Intent(ChangeUserInfoActivity.this,
						TextChangeWindowActivity.class);
				intent.putExtra("pageTitle",
						getString(R.string.tv_userinfo_edit_biography));
				intent.putExtra("edtHint",
						getString(R.string.tv_profile_description));
				intent.putExtra("maxLength", 100);
				intent.putExtra("maxHeight", 96);
				intent.putExtra("commitText", getResources()
						.getString(R.string.btn_userinfo_text_input_commit));
				// The description editor is seeded from the stored value rather than the label, so
				// the placeholder text is never sent as content.
				intent.putExtra("content", description == null ? "" : description);

				intent.putExtra("dataType", "desc");

				startActivityForResult(intent, 264);
				overridePendingTransition(R.anim.slide_right_in,
						android.R.anim.fade_out);
				break;
			case R.id.tvSubmit:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * 修改用户信息
	 *
	 * @param type 修改类型
	 * @param nick 昵称
	 * @param desc 描述
	 */
	private void modifyUserInfo(String type, String nick, String desc) {
		// Each request carries one field, chosen by type. Any type other than "nickname" or "desc"
		// sends headIconFileId, which step 256 must have set already.
		ModelProfileModifyRequest request = new ModelProfileModifyRequest();

		if (type.equals("nickname")) {
			request.setNickname(nick);
		} else if (type.equals("desc")) {
			request.setProfileDesc(desc);
		} else {
			request.setHeadIconFileId(headIconFileId);
		}
		request.setProviderCode("qiniu");

		UserHandler.Instance.modifyUserInfo(request,
				new ModifyUserInfoCallback() {

					@Override
					public void success(ModifyUserInfoCallback.Result result) {
						// Goes through the handler so the reload and overlay reset run as message
						// 768.
						handler.sendEmptyMessage(768);
					}

					@Override
					public void fail(String error) {
						PromptUtil.Instance.showToast(R.drawable.icon_deal_failed,
								R.string.toast_modify_failed, Toast.LENGTH_SHORT);
						uploadingLayer.setVisibility(View.GONE);
						toolbar.setEnabled(true);
					}
				});
	}

	/**
	 * 显示界面窗口
	 *
	 * @param popup 界面窗口
	 */
	private void showPopupWindow(PopupWindow popup) {
		if (popup != null) {
			popup.showAtLocation(gestureLayout,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	private void checkNickname(final String newNickname) {
		// A nickname is saved only after the server confirms it is unique. If the name is taken or
		// the check fails, nothing is sent and the overlay and toolbar are restored.
		CheckHandler.Instance.checkNicknameUnique(newNickname,
				new UniqueCheckListener() {
					@Override
					public void onUniqueChecked(boolean unique) {

						// Only a confirmed unique name is saved.
						if (unique) {
							modifyUserInfo("nickname", newNickname, "");
						} else {
							PromptUtil.Instance.showToast(
									R.drawable.icon_deal_failed,
									R.string.toast_user_nickname_exists_error, Toast.LENGTH_SHORT);

							uploadingLayer.setVisibility(View.GONE);
							toolbar.setEnabled(true);
						}
					}

					@Override
					public void onCheckFailed(String error) {
						PromptUtil.Instance.showToast(R.drawable.icon_deal_failed,
								R.string.toast_network_error, Toast.LENGTH_SHORT);

						uploadingLayer.setVisibility(View.GONE);
						toolbar.setEnabled(true);
					}
				});
	}

	/**
	 * 将截图上传至七牛
	 *
	 * @param uploadFileKey   新名称
	 * @param uploadFilePath  路径
	 * @param uiUpdateLatch 同步控件
	 */
	private void uploadHeadIcon(String uploadFileKey, String uploadFilePath,
	                            final CountDownLatch uiUpdateLatch) {
		// On success it posts 512 (which sends the modify request), counts down the latch and
		// deletes the local file at the returned path. On failure only the overlay and toolbar are
		// restored; headIconFileId keeps the key.
		UploadFileHandler.Instance.uploadImageFile(
				uploadFileKey, uploadFilePath, false,
				new UploadImageCallback() {

					@Override
					public void progress(String key, double percent) {

					}

					@Override
					public void success(String filePath, String key) {
						handler.sendEmptyMessage(512);
						uiUpdateLatch.countDown();
						File deleteFile = new File(filePath);

						FileUtil.Instance.deleteFile(deleteFile.getPath());
					}

					@Override
					public void fail(ResponseInfo info) {
						PromptUtil.Instance.showToast(R.drawable.icon_deal_failed,
								R.string.toast_uploading_error, Toast.LENGTH_SHORT);

						uploadingLayer.setVisibility(View.GONE);
						toolbar.setEnabled(true);
					}
				});
	}

	/**
	 * 开始上传数据
	 *
	 * @param uploadFileKey  上传文件键
	 * @param uploadFilePath 源文件路径
	 */
	private void startUploading(final String uploadFileKey,
	                            final String uploadFilePath) {

		// Blocks input while the upload runs. The failure callbacks and message 768 undo both the
		// overlay and the toolbar lock.
		uploadingLayer.setVisibility(View.VISIBLE);
		toastIcon.setVisibility(View.VISIBLE);
		toastContent.setText(getString(R.string.toast_uploading));
		toolbar.setEnabled(false);

		// Counted down once, by the upload success callback.
		CountDownLatch uiUpdateLatch = new CountDownLatch(1);

		uploadHeadIcon(uploadFileKey, uploadFilePath, uiUpdateLatch);
	}


	/**
	 * Routes a changed field: a nickname goes through the uniqueness check, a description is sent
	 * directly, and any other key sends the avatar key.
	 */
	final void saveChangedField(final String key, final String value) {
		if (key.equals("nickname")) {
			checkNickname(value);
		} else if (key.equals("desc")) {
			modifyUserInfo("desc", null, value);
		} else {
			modifyUserInfo("modifyHeadIcon", null, null);
		}
	}

	/**
	 * 当从活动窗口获取数据时调用
	 *
	 * @param requestCode 请求码
	 * @param resultCode  结果码
	 * @param data        数据
	 */
	@Override
	protected void onActivityResult(final int requestCode,
	                                final int resultCode, final Intent data) {
		// Codes 100 (camera) and 260 (gallery) lead to a crop; 300 and 400 (crop done) lead to
		// saveHeadIcon; 264 is a text edit.
		switch (requestCode) {
			case headIconRequestCode: // 相机
				if (resultCode != RESULT_OK) {
					break;
				}
				if (FileUtil.Instance.hasSdcard()) {
					// The camera writes to headIcon.jpg in external storage, the same file name
					// given to the picker. The crop is then requested with request code 300.
					File file = new File(Environment
							.getExternalStorageDirectory(),
							"headIcon.jpg");

					String filepath = file.getAbsolutePath();
					Log.e("tag", "---modifyHeadIcon:" + filepath);
					startCrop(Uri.fromFile(file), true);
				} else {
					PromptUtil.Instance.showToast(
							getString(R.string.toast_sdcard_error),
							Toast.LENGTH_LONG);
				}
				break;
			// Gallery result: only the first selected path is cropped. An empty or missing list
			// does nothing.
			case 260: // 选择图片
				if (data != null) {
					@SuppressWarnings("unchecked")
					List<String> resultList =
							(List<String>) data
									.getSerializableExtra(
											"selectedImages");

					if (resultList != null && resultList.size() > 0) {
						File file = new File(resultList.get(0));
						startCrop(Uri.fromFile(file), false);
					}
				} else {
					return;
				}
				break;
			case 264: //修改
				// Acts on any result that carries data. Empty content, or content equal to the old
				// value held in nickname or description, changes nothing. Otherwise the label
				// updates at once and the save starts.
				if (data != null) {
					String content = data.getStringExtra("content");
					String dataType = data.getStringExtra("dataType");

					if (!TextUtils.isEmpty(content)) {
						//昵称是否有修改
						if (dataType.equals("nickname") && !content
								.equals(nickname)) {
							nickNameText.setText(content);
							saveChangedField(dataType, content);
							//介绍是否有修改
						} else if (dataType.equals("desc") && !content
								.equals(description)) {
							descriptionText.setText(content);
							saveChangedField(dataType, content);
						}
					}
				} else {
					return;
				}
				break;
			// Both crop codes end the same way: the cropped image is read back from tempUri.
			case cropRequestCode: // 裁剪结束后保存头像
				if (resultCode == RESULT_OK) {
					saveHeadIcon();
				}
				break;
			case cropNoDataRequestCode:
				if (resultCode == RESULT_OK) {
					saveHeadIcon();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 获取裁剪截图
	 *
	 * @param uri 照片地址
	 */
	private void startCrop(Uri uri, boolean hasIntentData) {
		// Asks the system crop app for a square (1:1) crop written to temp.jpg in external
		// storage. If no app handles the crop action, a toast is shown instead.
		if (uri == null) {
			PromptUtil.Instance.showToast(R.drawable.icon_deal_failed, R.string.toast_app_no_data_error, Toast.LENGTH_SHORT);
		} else {
			try {
				// 调用系统裁剪功能
				Intent cropImage = new Intent("com.android.camera.action.CROP");
				// 裁剪图片的地址
				cropImage.setDataAndType(uri, "image/*");
				cropImage.putExtra("crop", "true");
				cropImage.putExtra("aspectX", 1); // 裁剪框比例
				cropImage.putExtra("aspectY", 1);
				cropImage.putExtra("scale", true);
				cropImage.putExtra("scaleUpIfNeeded", true);
				cropImage.putExtra("noFaceDetection", true);

				tempFilePath = new StringBuffer();

				tempFilePath.append("file://").append(Environment
						.getExternalStorageDirectory().getAbsolutePath())
						.append(File.separator).append("temp.jpg");

				tempUri = Uri.parse(tempFilePath.toString());

				Log.e("tag", "StringPath:" + tempUri.getPath());
				// 裁剪后输出图片的地址
				cropImage.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);

				cropImage.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG);

				// Camera crops return as 300. Gallery crops also ask the crop app not to return
				// the bitmap in the result intent, and return as 400.
				if (hasIntentData) {
					startActivityForResult(cropImage, cropRequestCode);
				} else {
					cropImage.putExtra("return-data", false);
					startActivityForResult(cropImage,
							cropNoDataRequestCode);
				}
			} catch (ActivityNotFoundException anfe) {
				PromptUtil.Instance.showToast(R.drawable.icon_deal_failed,
						R.string.toast_selector_photos_error, Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * 缩放图像
	 *
	 * @param fileUri 地址
	 * @return 位图
	 */
	private Bitmap decodeSampledBitmap(Uri fileUri) {
		// Opens the file twice because the bounds-only pass reads the first stream, leaving the
		// second for the real decode.
		InputStream boundsInput = null;
		InputStream decodeInput = null;
		Bitmap bitmap = null;
		try {
			boundsInput = getContentResolver().openInputStream(fileUri);
			decodeInput = getContentResolver().openInputStream(fileUri);

			final BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(boundsInput, null, options);

			// Calculate inSampleSize
			int standard = 300;
			int originWidth = options.outWidth;

			int originHeight = options.outHeight;

			// An integer ratio to a 300-pixel target: 1200x900 gives max(4, 3) = 4 and a 300x225
			// bitmap. When both sides are under 300 the result is 0, which the decoder treats like
			// 1, so the image is not scaled.
			int sampleSize = Math.max(originWidth / standard, originHeight / standard);

			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = sampleSize;
			decodeOptions.inPurgeable = true;

			decodeOptions.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(decodeInput, null, decodeOptions);
		} catch (Exception ignored) {

		} finally {
			if (boundsInput != null) {
				try {
					boundsInput.close();
				} catch (IOException ignored) {

				}
			}
			if (decodeInput != null) {
				try {
					decodeInput.close();
				} catch (IOException ignored) {

				}
			}
		}
		// Null when the file could not be opened or decoded, because every exception above is
		// swallowed; saveHeadIcon turns null into a toast.
		return bitmap;
	}

	/**
	 * 保存头像
	 */
	private void saveHeadIcon() {
		// Shows the cropped bitmap at once, writes it to avatar.jpg, and posts that path as
		// message 256 to start the key and upload steps.
		final Bitmap bitmap = decodeSampledBitmap(tempUri);

		if (bitmap != null) {
			headIcon.setImageBitmap(bitmap);
			String headIconPath =
					FileUtil.Instance.saveBitmap(
							bitmap,
							"avatar.jpg")
							.getAbsolutePath();
			Log.e(tag, "saveHeadIconPath:" + headIconPath);

			Message message = new Message();
			message.what = 256;
			message.obj = headIconPath;
			handler.sendMessage(message);
		} else {
			PromptUtil.Instance.showToast(R.drawable.icon_deal_failed,
					R.string.toast_selector_photos_error, Toast.LENGTH_SHORT);
		}

	}

	private void setHeadIconFileId(String fileId) {
		this.headIconFileId = fileId;
	}

	/**
	 * A left swipe closes the screen through ApplicationUtil.
	 */
	@Override
	public void onSwipeLeft() {
		ApplicationUtil.Instance.finishActivity(this);
	}

	@Override
	public void onSwipeRight() {

	}

	/**
	 * Every close path that calls finish plays the fade-in and slide-right-out transition.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, R.anim.slide_right_out);
	}

	@Override
	protected void onDestroy(){
		// Drops queued 256, 512 and 768 messages, so no upload or profile step starts after the
		// screen is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
