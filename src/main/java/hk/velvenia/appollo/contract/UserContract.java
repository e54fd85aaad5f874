/*
 * Declares the user profile contract. The View shows UserInfo. The Presenter loads and saves the
 * profile, opens the date and picture pickers and receives permission results. The Model fetches
 * user info, image URLs and an upload token, checks a nickname, updates the profile and uploads
 * image bytes.
 */
package hk.velvenia.appollo.contract;

import android.support.annotation.NonNull;

import com.talratra.library.resource.widget.date.listener.OnDateSetListener;

import hk.velvenia.appollo.bean.user.UserInfo;

import io.reactivex.Observable;

public class UserContract {

    public interface IView {

        void showUserInfo(UserInfo userInfo);
    }

    /**
     * Extending OnDateSetListener makes the presenter the receiver of date picker selections.
     */
    public interface IPresenter extends OnDateSetListener {

        void loadData();

        void saveProfile();

        void onClick(android.view.View v);

        void showDatePicker();

        void showPictureDialog();

        void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

        void onCreate();
    }

    public interface IModel {

        Observable<UserInfo> getUserInfo();

        Observable<String> getImageUrl(int resId);

        Observable<String> checkNickname(String nickname);

        Observable<String> updateProfile(Integer flag, String birthday);

        Observable<String> uploadImage(byte[] bytes);

        Observable<String> getUploadToken();
    }
}
