/*
 * Declares the new-address screen contract. The Model loads provinces and child areas by area id,
 * and saves or updates an address from country, province, city and area objects plus extra
 * SimpleParams. The Presenter initialises from a saved state and an area list, and handles clicks
 * and saving. The View shows each area level, the address and a WhatsApp country code.
 */
package hk.velvenia.appollo.contract;

import android.os.Bundle;
import android.support.annotation.IdRes;

import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.library.resource.bean.address.Address;

import hk.velvenia.appollo.bean.address.WhatsAppCountryCode;
import hk.velvenia.appollo.cod.bean.Area;

import io.reactivex.Observable;

import java.util.List;

/**
 * description: 新地址页内容契约类
 */

public class NewAddressContract {

    public interface IView {
        void showAddress(Area currentProvince, Address address);

        void showAddressCode(WhatsAppCountryCode info);

        void showCountry(Area country);

        void showProvince(Area province);

        void showCity(Area city);

        void showArea(Area area);

        /**
         * Takes view resource ids, as the IdRes annotation requires, for the views to hide.
         */
        void setHiddenViews(@IdRes int[] ids);
    }

    public interface Presenter {

        void onClick(android.view.View view);

        void init(Bundle savedInstanceState, List<Area> data);

        void onSave(android.view.View view);
    }

    public interface Model {

        Observable<List<Area>> getProvinces();
        Observable<List<Area>> getAreas(int areaId);
        Observable<String> updateAddress(Area country, Area province, Area city, Area area, SimpleParams simpleParams);
        Observable<String> saveAddress(Area country, Area province, Area city, Area area, SimpleParams simpleParams);
    }
}
