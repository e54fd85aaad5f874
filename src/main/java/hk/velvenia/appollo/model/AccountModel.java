/*
 * Builds the account screen's menu entries and fetches the account data behind them. fetchData
 * starts from a fixed list of entries and passes each one through attachRedPoint and then
 * attachBadge. Both steps read state held by the presenter: its messages and its pending order
 * counts. That state is read when the stream is subscribed, so it must be in place by then. The
 * other methods are single server requests whose JSON reply is parsed into a typed result;
 * uploadIcon sends a multipart upload of a profile picture.
 */
package hk.velvenia.appollo.model;

import com.baozi.common.AppInfoUtils;
import com.baozi.location.JApiImpl;
import com.baozi.location.JParams;
import com.baozi.mvp.model.BaseModel;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;
import com.talratra.library.resource.bean.BasicMessage;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.home.AccountBadgeItem;
import hk.velvenia.appollo.bean.home.AccountBean;
import hk.velvenia.appollo.bean.home.AccountRedPointItem;
import hk.velvenia.appollo.bean.order.EveryOrderCount;
import hk.velvenia.appollo.bean.user.UserInfo;
import hk.velvenia.appollo.contract.AccountContract;
import hk.velvenia.appollo.presenter.AccountPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AccountModel extends BaseModel<AccountPresenter> implements AccountContract.Model<AccountBean> {
    public AccountModel(AccountPresenter presenter) {
        super(presenter);
    }

    /**
     * The entry list is built as soon as fetchData is called, but the two map steps run only on
     * subscription. The badge title set and the red-point title set share no titles, so each entry
     * is wrapped by at most one step. For example, the unpaid entry passes attachRedPoint
     * unchanged and comes out of attachBadge wrapped with getWaitPayCount().
     */
    @Override
    public Observable<List<AccountBean>> fetchData(SimpleParams simpleParams) {

        return Observable.just(createAccountItems())
                .flatMap(new Function<List<AccountBean>, ObservableSource<List<AccountBean>>>() {
                    @Override
                    public ObservableSource<List<AccountBean>> apply(List<AccountBean> accountBeans) {

                        // The maps are synchronous, so toList emits a single list in the same
                        // order as createAccountItems, once every entry has been processed.
                        return Observable.fromIterable(accountBeans)
                                .map(new Function<AccountBean, AccountBean>() {
                                    @Override
                                    public AccountBean apply(AccountBean accountBean) {
                                        return attachRedPoint(accountBean);
                                    }
                                })
                                .map(new Function<AccountBean, AccountBean>() {
                                    @Override
                                    public AccountBean apply(AccountBean accountBean) {
                                        return attachBadge(accountBean);
                                    }
                                })
                                .toList()
                                .toObservable();
                    }
                });
    }

    @Override
    public Observable<EveryOrderCount> getOrderCount(SimpleParams simpleParams) {
        return JApiImpl.getApi().basePost("v1/order/reddot/hint",simpleParams)
                .compose(new JsonParesTransformer<>(EveryOrderCount.class));
    }

    /**
     * Although named for messages, this asks for the user's coupon count and parses the reply as a
     * plain Integer.
     */
    @Override
    public Observable<Integer> getMessageCount(SimpleParams simpleParams) {
        return JApiImpl.getApi().basePost("coupon/countMyCoupon",simpleParams)
                .compose(new JsonParesTransformer<>(Integer.class));
    }

    /**
     * The order of this list is the order the entries are emitted in. Each title is a string
     * resource id, and those ids are what attachBadge and attachRedPoint compare against. The icon
     * is given as a resource name string, not an id.
     */
    private List<AccountBean> createAccountItems() {
        List<AccountBean> beans = new ArrayList<>();
        //add hard code bean
        beans.add(new AccountBean(R.string.my_orders, "ic_profile_orders"));
        beans.add(new AccountBean(R.string.unpaid, "ic_accout_unpaid"));
        beans.add(new AccountBean(R.string.preparing, "ic_accout_preparing"));
        beans.add(new AccountBean(R.string.shipped, "ic_accout_shipped"));
        beans.add(new AccountBean(R.string.my_coupon, "ic_my_coupon"));
        beans.add(new AccountBean(R.string.wish_list, "icon_account_wishlist"));
        beans.add(new AccountBean(R.string.my_address_book, "ic_profile_address"));
        beans.add(new AccountBean(R.string.share_with_friends, "ic_profile_share"));
        beans.add(new AccountBean(R.string.contact_us, "ic_profile_contact"));
        beans.add(new AccountBean(R.string.my_review, "ic_profile_review"));
        return beans;
    }

    /**
     * Returns a wrapper that replaces the bean, or the bean itself when its title is not a badge
     * title. Counts are read from the presenter at the moment each entry passes through. The
     * coupon entry is wrapped as an AccountRedPointItem carrying getWaitCommentCount(), unlike the
     * three order entries, which get AccountBadgeItem.
     */
    private AccountBean attachBadge(AccountBean accountBean) {
        if(isBadgeItem(accountBean)){
            if(accountBean.getItemTitle() == R.string.unpaid){
                return new AccountBadgeItem(accountBean, presenter.getWaitPayCount());
            }else if(accountBean.getItemTitle() == R.string.preparing){
                return new AccountBadgeItem(accountBean, presenter.getWaitDeliverCount());
            }else if(accountBean.getItemTitle() == R.string.shipped){
                return new AccountBadgeItem(accountBean, presenter.getWaitReceiveCount());
            }else if(accountBean.getItemTitle() == R.string.my_coupon){
                return new AccountRedPointItem(accountBean, presenter.getWaitCommentCount());

            }
        }
        return accountBean;
    }

    /**
     * Walks every presenter message, and each one whose place matches this entry's title wraps the
     * current bean again. With two matching messages, the second wrapper encloses the first. Place
     * values that no case covers are ignored. A switch on a String throws NullPointerException if
     * getPutPlaceContent() returns null.
     */
    private AccountBean attachRedPoint(AccountBean accountBean) {
        if (isRedPointItem(accountBean)) {

            for (BasicMessage message : presenter.getMessages()) {

                switch (message.getPutPlaceContent()) {
                    case "address":
                        if (accountBean.getItemTitle() == R.string.my_address_book) {
                            accountBean = new AccountRedPointItem(accountBean, message);
                        }
                        break;
                    case "share":
                        if (accountBean.getItemTitle() == R.string.share_with_friends) {
                            accountBean = new AccountRedPointItem(accountBean, message);
                        }
                        break;
                    case "contactUs":
                        if (accountBean.getItemTitle() == R.string.contact_us) {
                            accountBean = new AccountRedPointItem(accountBean, message);
                        }
                        break;
                    case "onlineService":
                        if (accountBean.getItemTitle() == R.string.account_online) {
                            accountBean = new AccountRedPointItem(accountBean, message);
                        }
                        break;
                }
            }

        }
        return accountBean;
    }

    @Override
    public Observable<UserInfo> getUserInfo() {

        // The request carries only the parameters JParams.create() supplies; the reply is parsed
        // into UserInfo.
        return JApiImpl.getApi().basePost("v1/userExpandInfo/getUserInfo", JParams.create())
                .compose(new JsonParesTransformer<>(UserInfo.class));
    }

    @Override
    public Observable<String> uploadIcon(byte[] iconBytes) {
        // The access token goes as a separate form part in the map, next to the file part.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("accessToken", RequestBody.create(MediaType.parse("multipart/form-data"), AppInfoUtils.getAccessToken()));
        // The image bytes are sent under the form field "multipart" with the fixed file name
        // profile_picture.png, whatever the actual image format.
        MultipartBody.Part multipart = MultipartBody.Part.createFormData("multipart","profile_picture.png",
                RequestBody.create(MediaType.parse("multipart/form-data"), iconBytes));
        return JApiImpl.getApi().baseUpload("v1/userExpandInfo/updateHeadPortrait", multipart, map)
                .compose(new NetWorkTransformer());
    }

    /**
     * The titles that get a count from the presenter in attachBadge.
     */
    private boolean isBadgeItem(AccountBean bean) {
        int title = bean.getItemTitle();
        return (title == R.string.unpaid || title == R.string.preparing || title == R.string.shipped
                || title == R.string.my_coupon);
    }

    /**
     * The titles that attachRedPoint matches against message places.
     */
    private boolean isRedPointItem(AccountBean bean) {
        int title = bean.getItemTitle();
        return title == R.string.my_address_book ||
                title == R.string.share_with_friends ||
                title == R.string.contact_us ||
                title == R.string.account_online;
    }
}
