/*
 * Runs the profile-information screen. A new avatar comes from the camera (request code 1) or the
 * gallery (request code 2) and reaches onActivityResult. From there updateHead uploads it through
 * QiNiuModel, InformationModel saves the returned URL, and the view is redrawn from the current
 * user. Account binding starts a UMShareAPI OAuth flow; its result feeds UserInfoUtil, then
 * SyncModel.syscBind, and finally the view shows the bound nickname. The remaining fields open web
 * pages. setContext must run before onClick, because the photo dialog and the OAuth calls use
 * mContext, which must be an Activity for the bind cases.
 */
package com.veltera.app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.veltera.app.AppApplication;
import com.veltera.app.R;
import com.veltera.app.contract.InformationContract;
import com.veltera.app.contract.QiNiuContract;
import com.veltera.app.contract.SyncContract;
import com.veltera.app.entity.SyncEntity;
import com.veltera.app.entity.UserEntity;
import com.veltera.app.interf.OnPhotosSelectDialogConfirmListener;
import com.veltera.app.interf.OnRequestChangeListener;
import com.veltera.app.interf.OnSyncUserInfoListener;
import com.veltera.app.model.InformationModel;
import com.veltera.app.model.QiNiuModel;
import com.veltera.app.model.SyncModel;
import com.veltera.app.ui.dialog.PhotosSelectDialog;
import com.veltera.common.notification.Notification;
import com.veltera.common.utils.CommonUtils;
import com.veltera.common.utils.UserInfoUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.Map;

public class InformationPresenter implements InformationContract.Presenter{
    private Context mContext;
    private UMShareAPI mShareAPI;
    private PhotosSelectDialog mDialog_photo;
    /**
     * Path of the pending camera photo; it is also stored under "filepath", so onActivityResult
     * can recover it when this field is empty.
     */
    private String mFilePath="";
    private String mNickname;
    /**
     * Bound account type for the view: 0 for qq, 1 for wechat, 2 for sina. Any other type keeps
     * the previous value, starting at -1.
     */
    private int mType=-1;
    private final InformationContract.View mView;
    private final QiNiuModel mModel_qiniu;
    private final InformationContract.Model mModel_information;
    private SyncContract.Model<String> mModel_sync;

    public InformationPresenter(InformationContract.View view){
        mView=view;
        mModel_qiniu=new QiNiuModel();
        mModel_information=new InformationModel();
        mModel_sync=new SyncModel();
    }

    @Override
    public void setContext(Context context){
        mContext=context;
    }

    @Override
    public void onUpdateView(){
        mView.onMainView(UserEntity.getCurUser());
    }

    @Override
    public void onClick(int type){
        // Types 4–6 share the lazy creation of UMShareAPI and start the loading animation before
        // the switch; each later callback or the offline branch stops it.
        if(type==4||type==5||type==6){
            if(mShareAPI==null){
                mShareAPI=UMShareAPI.get(mContext);
            }
            mView.onStartAnim();
        }
        switch(type){
            case 0://头像
                // Up to API 22 no runtime permission is asked for. Above that, the dialog opens
                // only when requestPermission reports it as granted.
                if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1){
                    showPhotoDialog();
                }else{
                    //申请权限
                    if(mView.requestPermission()){
                        showPhotoDialog();
                    }
                }
                break;
            case 1://支付宝账号
                mView.startWebAct(AppApplication.string(R.string.url_update_alipay));
                break;
            case 2://真实姓名
                mView.startWebAct(AppApplication.string(R.string.url_update_real_name));
                break;
            case 3://用户昵称
                mView.startWebAct(AppApplication.string(R.string.url_update_nickname));
                break;
            case 4:{//绑定QQ
                // Bind types 4 and 5 skip the network check that type 6 makes.
                mShareAPI.doOauthVerify((Activity)mContext,SHARE_MEDIA.QQ,mUMAuthListener);
            }
                break;
            case 5:{//绑定微信
                mShareAPI.doOauthVerify((Activity)mContext,SHARE_MEDIA.WEIXIN,mUMAuthListener);
            }
                break;
            case 6:{//绑定微博
                if(CommonUtils.isNetworkAvailable()){
                    mShareAPI.doOauthVerify((Activity)mContext,SHARE_MEDIA.SINA,mUMAuthListener);
                }else{
                    mView.onStopAnim();
                    Notification.showToastMsg(R.string.no_network);
                }
            }
                break;
            case 7://绑定手机号
                mView.startWebAct(AppApplication.string(R.string.url_bind_phone));
                break;
            case 8://填写邀请码
                mView.startWebAct(AppApplication.string(R.string.url_fill_invite));
                break;
            default:
                break;
        }
    }

    @Override
    public void showPhotoDialog(){
        if(mDialog_photo==null){
            mDialog_photo=new PhotosSelectDialog(mContext);
            mDialog_photo.setOnPhotosSelectDialogConfirmListener(mPhotosSelectListener);
        }
        mDialog_photo.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        //获取图片
        if(resultCode==Activity.RESULT_OK){
            // Request codes 1 and 2 must match those passed to startIntentActivityForResult by
            // startCamera and onSelectPhoto. Results other than RESULT_OK are ignored.
            if(requestCode==1){
                //拍照
                if(TextUtils.isEmpty(mFilePath)){
                    mFilePath=AppApplication.get("filepath",null);
                }
                updateHead(mFilePath);
            }else if(requestCode==2){
                //相册
                if(data!=null){
                    Uri selectedImage=data.getData();
                    if(selectedImage!=null){
                        sendPicByUri(selectedImage);
                    }
                }
            }
        }
    }

    //拍照选择或者是相册选择
    private OnPhotosSelectDialogConfirmListener mPhotosSelectListener=new OnPhotosSelectDialogConfirmListener(){
        @Override
        public void onTakePicture(){
            startCamera();
        }

        @Override
        public void onSelectPhoto(){
            //挑图片
            Intent intent;
            // Below API 19 a generic image content request is used; from API 19 on the gallery is
            // queried through the MediaStore images URI.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
                intent=new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }else{
                intent=new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            mView.startIntentActivityForResult(intent,2);
        }
    };

    //绑定监听
    private UMAuthListener mUMAuthListener=new UMAuthListener(){
        @Override
        public void onStart(SHARE_MEDIA share_media){

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media,int action,Map<String,String> map){
            // The OAuth map is turned into a SyncEntity, and UserInfoUtil then fetches the account
            // profile, which arrives in mSyncUserInfoListener.
            SyncEntity entity=CommonUtils.getSyncEntity(share_media,map);
            //获取第三方信息
            UserInfoUtil userInfoUtil=new UserInfoUtil(entity,mSyncUserInfoListener);
            userInfoUtil.startGetSysnInfo();
        }

        @Override
        public void onError(SHARE_MEDIA share_media,int action,Throwable throwable){
            mView.onStopAnim();
            // A null throwable or message falls through to the generic auth-failure toast; a
            // message containing "2008" shows the app-uninstalled toast.
            String message=throwable!=null?throwable.getMessage():null;
            if(message!=null&&message.contains("2008")){
                Notification.showToastMsg(R.string.app_uninstalled);
            }else{
                Notification.showToastMsg(R.string.auth_failure);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media,int action){
            mView.onStopAnim();
        }
    };

    //获取第三方信息监听
    private OnSyncUserInfoListener<SyncEntity> mSyncUserInfoListener=new OnSyncUserInfoListener<SyncEntity>(){
        @Override
        public void onUserInfoSuccess(SyncEntity entity){
            // Nickname and type are kept in fields because the bind callback only receives the
            // server result and needs them to update the view.
            mNickname=entity.nickname;
            //第三方类型
            if(entity.type.equals("wechat")){
                mType=1;
            }else if(entity.type.equals("qq")){
                mType=0;
            }else if(entity.type.equals("sina")){
                mType=2;
            }
            //绑定请求
            mModel_sync.syscBind(entity,mSyscBindListener);
        }

        @Override
        public void onUserInfoError(){
            Notification.showToastMsg(R.string.get_sync_info_error);
            mView.onStopAnim();
        }
    };

    //绑定结果
    private OnRequestChangeListener<String> mSyscBindListener=new OnRequestChangeListener<String>(){
        @Override
        public void onSuccess(String result){
            mView.onSetBindNickname(mType,mNickname);
            Notification.showToastMsg(R.string.bind_success);
            mView.onStopAnim();
        }

        @Override
        public void onFailure(){
            mView.onStopAnim();
        }

        @Override
        public void onError(){
            mView.onStopAnim();
        }
    };

    private void startCamera(){
        // Without an SD card nothing is launched.
        if(!CommonUtils.sdCardExist()){
            Notification.showToastMsg(R.string.no_sd_card);
        }else{
            try{
                // The name combines the head cache path with the current time, e.g.
                // "uid_1700000000000.jpg". The path is also persisted so a recreated presenter can
                // find it, and the parent folders are created before the camera writes there.
                mFilePath=CommonUtils.getHeadCachePath()+"uid_"+System.currentTimeMillis()+".jpg";
                AppApplication.set("filepath",mFilePath);

                File photoFile=new File(mFilePath);
                if(!photoFile.getParentFile().exists()){
                    photoFile.getParentFile().mkdirs();
                }
                Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,CommonUtils.getFileUri(photoFile));
                mView.startIntentActivityForResult(intent,1);
            }catch(Exception e){
                e.printStackTrace();
                Notification.showToastMsg(R.string.no_camera_rights);
            }
        }
    }

    private void sendPicByUri(Uri selectedImage){
        // Uses the application context, so this works even when mContext is not set.
        Cursor cursor=AppApplication.sContext.getContentResolver().query(selectedImage,null,null,null,null);
        if(cursor!=null){
            //从媒体库读取图片路径
            String picturePath=null;
            try{
                // The DATA column holds a file path. An empty cursor, a missing column and the
                // literal text "null" are all treated as a missing path.
                int columnIndex=cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if(cursor.moveToFirst()&&columnIndex>=0){
                    picturePath=cursor.getString(columnIndex);
                }
            }finally{
                cursor.close();
            }
            if(picturePath!=null&&!picturePath.equals("null")){
                updateHead(picturePath);
            }else{
                Notification.showToastMsg(R.string.toast_no_picture);
            }
        }else{
            //按文件路径读取
            File file=new File(selectedImage.getPath());
            if(!file.exists()){
                Notification.showToastMsg(R.string.toast_no_picture);
            }else{
                updateHead(file.getAbsolutePath());
            }
        }
    }

    private void updateHead(String filePath){
        if(!TextUtils.isEmpty(filePath)){
            mView.onStartAnim();
            // Takes the text after the last "/" as the upload name, e.g. "/a/b/uid_5.jpg" gives
            // "uid_5.jpg"; with no slash the whole path is used. An empty path neither starts the
            // animation nor uploads.
            String name=filePath.substring(filePath.lastIndexOf("/")+1,filePath.length());
            mModel_qiniu.onUpload(filePath,name,mQiNiuListener);
        }
    }

    private QiNiuContract.onQiNiuChangeListener mQiNiuListener=new QiNiuContract.onQiNiuChangeListener(){
        @Override
        public void onQiNiuSuccess(String url){
            //执行更新头像操作
            mModel_information.onUpload(url,mUploadHeadListener);
        }

        @Override
        public void onQiNiuFailure(){
            mView.onStopAnim();
        }
    };

    private InformationContract.onInformationChangeListener mUploadHeadListener=new InformationContract.onInformationChangeListener(){
        @Override
        public void onInformationSuccess(){
            mView.onMainView(UserEntity.getCurUser());

            mView.onStopAnim();
            Notification.showToastMsg(R.string.update_head_success);
        }

        @Override
        public void onInformationFailure(){
            mView.onStopAnim();
        }
    };
}
