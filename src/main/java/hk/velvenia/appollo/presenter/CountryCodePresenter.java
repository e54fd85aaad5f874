/*
 * Fills the country-code picker. onRefreshData reads a JSON list of country codes from the app's
 * assets, parses it with a Gson type token, and wires a vertical RecyclerView with dividers to a
 * CountryCodeAdapter. The code passed in the country_code extra is marked as selected.
 */
package hk.velvenia.appollo.presenter;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baozi.frame.JBasePresenter;
import com.example.lib_common_util.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.adapter.address.CountryCodeAdapter;
import hk.velvenia.appollo.bean.address.WhatsAppCountryCode;
import hk.velvenia.appollo.ui.activity.address.CountryCodeActivity;

import java.io.IOException;
import java.util.List;

public class CountryCodePresenter extends JBasePresenter<CountryCodeActivity> {
    @Override
    public void onCreate() {
        super.onCreate();
        mView.getToolbarHelper().setTitle(R.string.country_list_title);
    }

    @Override
    public void onRefreshData() {
        try {
            String line = Utils.readAssetLines(mView.getAssets(), "country/counties.json");
            List<WhatsAppCountryCode> countries = JSONFactory.fromJson(line, new TypeToken<List<WhatsAppCountryCode>>() {
            }.getType());
            RecyclerView recycle = mView.getRecyclerView();
            recycle.setBackgroundResource(R.color.white);
            recycle.setLayoutManager(new LinearLayoutManager(mView.getContext()));
            CountryCodeAdapter codeAdapter = new CountryCodeAdapter(mView);
            recycle.setAdapter(codeAdapter);
            recycle.addItemDecoration(new DividerItemDecoration(mView.getContext(), DividerItemDecoration.VERTICAL));
            // The selected code is set before the countries are handed over, so it is already
            // known when the list fills; a missing extra passes null.
            codeAdapter.setSelectedCode(mView.getIntent().getStringExtra("country_code"));
            codeAdapter.setCountries(countries);
        } catch (IOException e) {
        }
    }


}
