/*
 * Declares the Retrofit endpoints the app calls. Paths are relative to the base URL that
 * RetrofitClient sets. Each method returns a Call that does nothing until it is executed or
 * enqueued. Every method except downloadAPK wraps its result in BaseResponse.
 */
package hk.velvenia.appollo.net;

import com.talratra.library.resource.bean.CoinInfo;
import com.talratra.library.resource.bean.Page;
import com.talratra.library.resource.bean.address.Address;
import com.aldevo.rx_retrofit_network.location.model.BaseResponse;

import hk.velvenia.appollo.bean.about.AboutResult;
import hk.velvenia.appollo.bean.app.AppInfo;
import hk.velvenia.appollo.bean.category.CategoryInfo;
import hk.velvenia.appollo.bean.request.PersonalInfo;
import hk.velvenia.appollo.bean.request.User;
import hk.velvenia.appollo.bean.user.UserInfo;
import hk.velvenia.appollo.goods.bean.Goods;
import hk.velvenia.appollo.goods.bean.GoodsHomeBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit api data sources.
 */

public interface RetrofitService {

    /**
     * No body is sent, so the JSON Content-Type comes only from this annotation.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("apkVersion/getLatestVersion")
    Call<BaseResponse<AppInfo>> checkVersion();

    @Streaming
    @GET
    Call<ResponseBody> downloadAPK(@Url String url);

    @POST("v1/user/register")
    Call<BaseResponse<Boolean>> register(@Body Map<String, Object> map);

    @POST("v1/user/login")
    Call<BaseResponse<UserInfo>> login(@Body Map<String, Object> map);

    @POST("v1/thirdPartyAccount/login")
    Call<BaseResponse<UserInfo>> thirdPartLogin(@Body Map<String, Object> map);

    /**
     * Uses the raw BaseResponse type, so the data field has no type.
     */
    @POST("coupon/takeCoupon")
    Call<BaseResponse> obatainUnclaimedCoupon(@Body Map<String, Object> map);

    @POST("v1/userCollection/add")
    Call<BaseResponse<Boolean>> addToWishList(@Body Map<String, Object> map);

    /**
     * Unlike the map-based calls, the body here is a Goods object serialized by Gson.
     */
    @POST("v1/hotSearch/list")
    Call<BaseResponse<Page<GoodsHomeBean.Tips.ListBean>>> getHotSearchTag(@Body Goods params);

    @POST("v1/userCollection/remove")
    Call<BaseResponse<Boolean>> removeWishList(@Body Map<String, Object> map);

    /**
     * Takes Map<String, String>, so every value must already be a string; Void data means callers
     * get no payload.
     */
    @POST("v1/user/forgetPassWord")
    Call<BaseResponse<Void>> forgetPassword(@Body Map<String, String> map);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/about/company")
    Call<BaseResponse<AboutResult>> getAboutMe();

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/coin/list")
    Call<BaseResponse<List<CoinInfo>>> getCoinList();

    @POST("terminal/editor")
    Call<BaseResponse<Boolean>> uploadClientInfo(@Body Map<String, Object> map);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("product/category/tree")
    Call<BaseResponse<ArrayList<CategoryInfo>>> getCategory();

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v1/cart/count")
    Call<BaseResponse<Integer>> getCartCount();

    @POST("v1/cart/batch-add")
    Call<BaseResponse<Void>> uploadCart(@Body Map<String, Object> map);

    @POST("v1/cart/add")
    Call<BaseResponse<Void>> addToCart(@Body Map<String, Object> map);

    /**
     * The address list and delete calls both take a User request bean; the list comes back paged
     * as Page<Address>.
     */
    @POST("v1/userGoodsReceipt/list")
    Call<BaseResponse<Page<Address>>> getUserAddress(@Body User param);

    @POST("v1/userGoodsReceipt/delete")
    Call<BaseResponse<Boolean>> deleteAddress(@Body User param);

    @POST("v1/user/changePassword")
    Call<BaseResponse<Void>> changePassword(@Body User param);

    /**
     * The result is typed as Object, so Gson maps the data into its default maps, lists or
     * primitives.
     */
    @POST("v1/userExpandInfo/updateDisplayName")
    Call<BaseResponse<Object>> alterDisplayName(@Body PersonalInfo param);
}
