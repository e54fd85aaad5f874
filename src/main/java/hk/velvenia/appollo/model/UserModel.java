/*
 * Sends user-profile requests for the presenter. Each method builds its parameters, calls the
 * shared JApiImpl API and returns the resulting Observable without subscribing to it. Every method
 * except uploadImage posts a fresh SimpleParams from JParams.create() to a v1 endpoint.
 * uploadImage sends a multipart body holding the access token and the image bytes. Only
 * getUserInfo turns the reply into UserInfo; the other methods compose NetWorkTransformer and
 * yield a String.
 */
package hk.velvenia.appollo.model;

import com.baozi.common.AppInfoUtils;
import com.baozi.location.JApiImpl;
import com.baozi.location.JParams;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;

import hk.velvenia.appollo.bean.user.UserInfo;
import hk.velvenia.appollo.contract.UserContract;
import hk.velvenia.appollo.presenter.UserInfoPresenter;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserModel extends BaseModel<UserInfoPresenter> implements UserContract.IModel {


    /**
     * Passes the presenter to BaseModel; this class keeps no fields of its own.
     */
    public UserModel(UserInfoPresenter presenter) {
        super(presenter);
    }

    @Override
    public Observable<UserInfo> getUserInfo() {
        return JApiImpl.getApi().basePost("v1/userExpandInfo/getUserInfo", JParams.create())
                .compose(new JsonParesTransformer<>(UserInfo.class));
    }

    @Override
    public Observable<String> updateProfile(Integer countryId, String country) {
        // Sends the country id and the country name together in one request to updateCountry.
        SimpleParams params = JParams.create();
        params.put("countryId", countryId);
        params.put("country", country);
        return JApiImpl.getApi().basePost("v1/userExpandInfo/updateCountry", params)
                .compose(new NetWorkTransformer<>());
    }

    @Override
    public Observable<String> getImageUrl(int sex) {
        SimpleParams params = JParams.create();
        // The int is posted unchanged to the updateSex endpoint.
        params.put("sex", sex);
        return JApiImpl.getApi().basePost("v1/userExpandInfo/updateSex", params)
                .compose(new NetWorkTransformer<>());
    }

    @Override
    public Observable<String> getUploadToken() {
        // Posts an empty parameter set to v1/user/logout and returns the String result.
        return JApiImpl.getApi().basePost("v1/user/logout", JParams.create())
                .compose(new NetWorkTransformer<>());
    }

    @Override
    public Observable<String> uploadImage(byte[] file) {
        HashMap<String, RequestBody> params = new HashMap<>();
        // The access token is read from AppInfoUtils on each call and sent as its own form part
        // beside the file.
        params.put("accessToken", RequestBody.create(MediaType.parse("multipart/form-data"), AppInfoUtils.getAccessToken()));
        // The bytes go in a part named multipart with the fixed file name profile_picture.png,
        // whatever image data the caller passes.
        MultipartBody.Part fileMultipart =
                MultipartBody.Part.createFormData("multipart", "profile_picture.png",
                        RequestBody.create(MediaType.parse("multipart/form-data"), file));
        return JApiImpl.getApi().baseUpload("v1/userExpandInfo/updateHeadPortrait", fileMultipart, params)
                .compose(new NetWorkTransformer<>());
    }

    @Override
    public Observable<String> checkNickname(String birthday) {
        SimpleParams params = JParams.create();
        // The string is posted unchanged to updateBirthday, with no format check here.
        params.put("birthday", birthday);
        return JApiImpl.getApi().basePost("v1/userExpandInfo/updateBirthday", params)
                .compose(new NetWorkTransformer<>());
    }
}
