/*
 * Holds the address form's views, while NewAddressPresenter holds the logic. The presenter reads
 * and fills the public row fields directly, handles taps on the picker rows and on Save, and calls
 * the set methods as each picker returns. Setting a region level (country, state, city, district)
 * clears the levels below it, so picks must go from the top down. showAddress fills the form for
 * editing, and getItemOffsets gives the presenter the scroll positions of the rows it numbers.
 */
package hk.velvenia.appollo.ui.activity.address;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.mvp.templet.TemplateLoadingActivity;
import com.baozi.mvp.templet.options.ContentOptions;
import com.talratra.library.resource.bean.address.Address;
import com.talratra.library.resource.helper.EditTextHelper;
import com.talratra.library.resource.widget.address.LinearLayoutAddressItem;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.address.WhatsAppCountryCode;
import hk.velvenia.appollo.cod.bean.Area;
import hk.velvenia.appollo.presenter.NewAddressPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Form to add an address ("type" add_address) or to edit one ("type" alter_address with the
 * address under "address_info"). The presenter reads the fields, validates them and saves; the
 * screen finishes with RESULT_OK once saved.
 */
@Route(path = "/app/address/new")
public class NewAddressActivity extends TemplateLoadingActivity<NewAddressPresenter> {

    /**
     * Public so the presenter can read and fill the rows; all of them are null until initView
     * runs.
     */
    public LinearLayoutAddressItem firstNameItem;
    public LinearLayoutAddressItem lastNameItem;
    public LinearLayoutAddressItem countryItem;
    public LinearLayoutAddressItem stateItem;
    public LinearLayoutAddressItem cityItem;
    public LinearLayoutAddressItem districtItem;
    public LinearLayoutAddressItem addressItem;
    public LinearLayoutAddressItem address1Item;
    public LinearLayoutAddressItem landmarkItem;
    public LinearLayoutAddressItem zipCodeItem;
    public LinearLayoutAddressItem phoneItem;
    public LinearLayoutAddressItem phone2Item;
    public LinearLayoutAddressItem whatsAppItem;
    public LinearLayoutAddressItem locationItem;
    public CheckBox defaultCheckBox;
    public ScrollView scrollView;
    /**
     * Changed only through setCountry and setWhatsAppCountryCode, both of which format the text in
     * setWhatsAppCode.
     */
    private TextView whatsAppCodeText;

    @Override
    protected BasePresenter createBasePresenter() {
        // The form loads once as it opens: each picker it opens returns through onResume, and a
        // second load would reset the regions just picked.
        return new NewAddressPresenter() {
            private boolean loaded;

            @Override
            public void onResume() {
                if (!loaded) {
                    loaded = true;
                    super.onResume();
                }
            }
        };
    }

    @Override
    protected int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_new_address;
    }

    @Override
    protected ContentOptions getContentOptions() {
        return super.getContentOptions().showLoading(true);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // A missing or unknown type counts as adding.
        boolean editing = TextUtils.equals(getIntent().getStringExtra("type"), "alter_address");
        getToolbarHelper().setTitle(editing ? R.string.address_edit_title : R.string.address_add_title);
        scrollView = findView(R.id.sv_adr_add_edit);
        firstNameItem = findView(R.id.ll_adr_add_edit_first_name);
        lastNameItem = findView(R.id.ll_adr_add_edit_last_name);
        countryItem = findView(R.id.ll_adr_add_edit_country);
        stateItem = findView(R.id.ll_adr_add_edit_state);
        cityItem = findView(R.id.ll_adr_add_edit_city);
        districtItem = findView(R.id.ll_adr_add_edit_district);
        addressItem = findView(R.id.ll_adr_add_edit_address);
        address1Item = findView(R.id.ll_adr_add_edit_address1);
        landmarkItem = findView(R.id.ll_adr_add_edit_landmark);
        zipCodeItem = findView(R.id.ll_adr_add_edit_zip_code);
        phoneItem = findView(R.id.ll_adr_add_edit_phone);
        phone2Item = findView(R.id.ll_adr_add_edit_phone2);
        whatsAppItem = findView(R.id.ll_adr_add_edit_whats_app);
        whatsAppCodeText = findView(R.id.tv_adr_add_edit_whats_app_code);
        locationItem = findView(R.id.ll_adr_add_edit_location);
        defaultCheckBox = findView(R.id.cb_adr_add_edit_default);

        // One listener serves every picker row; the presenter tells the rows apart by the view it
        // is given.
        View.OnClickListener pick = v -> mPresenter.onClick(v);
        // The label row is wired here, not whatsAppItem itself, so taps on the label reach the
        // presenter.
        for (View view : new View[]{countryItem, stateItem, cityItem, districtItem, locationItem,
                findView(R.id.ll_adr_add_edit_whats_app_label)}) {
            view.setOnClickListener(pick);
        }
        findView(R.id.tv_adr_add_edit_save).setOnClickListener(v -> mPresenter.onSave(v));
    }

    /**
     * Fills the form with the address being edited; country is null when the saved country is
     * no longer offered. A default address stays the default, so its check box is hidden.
     */
    public void showAddress(Area country, Address address) {
        // Called first because setCountry clears state, city and district, which the lines below
        // then fill again; calling it later would wipe them. With a null country it still clears
        // those rows before it returns.
        setCountry(country);
        firstNameItem.setValueText(address.getFirstName());
        lastNameItem.setValueText(address.getLastName());
        // setCountry skips the name when the country is null, so the saved country text is shown
        // as it is.
        if (country == null) {
            countryItem.setValueText(address.getCountry());
        }
        stateItem.setValueText(address.getProvince());
        cityItem.setValueText(address.getCity());
        districtItem.setValueText(address.getArea());
        addressItem.setValueText(address.getAddress());
        address1Item.setValueText(address.getAddress1());
        landmarkItem.setValueText(address.getLandmarkBuilding());
        zipCodeItem.setValueText(address.getZipCode());
        phoneItem.setValueText(address.getContactInformation());
        phone2Item.setValueText(address.getContactInformation1());
        whatsAppItem.setValueText(address.getWhatsAppAccountNumber());
        // addressProperty 0 means home and 1 means business; any other value leaves the location
        // row as it was.
        if ("0".equals(address.getAddressProperty())) {
            locationItem.setValueText(getString(R.string.address_add_edit_location_type_home));
        } else if ("1".equals(address.getAddressProperty())) {
            locationItem.setValueText(getString(R.string.address_add_edit_location_type_business));
        }
        defaultCheckBox.setChecked(address.isDefault());
        // A non-default address keeps the box visible and unchecked, so it can still be made the
        // default.
        defaultCheckBox.setVisibility(address.isDefault() ? View.GONE : View.VISIBLE);
    }

    /**
     * A new country clears the regions below it; its phone length limits the phone numbers, and
     * its dial code stands for the WhatsApp code until one is picked.
     */
    public void setCountry(Area country) {
        // The clearing comes before the null check, so even a null country empties the lower
        // regions and shows the district row again.
        EditTextHelper.resetItems(stateItem, cityItem, districtItem);
        districtItem.setVisibility(View.VISIBLE);
        if (country == null) {
            return;
        }
        countryItem.setValueText(country.getName());
        // A length of 0 or less keeps whatever limit a previous country set; a length of 8 applies
        // 8 to both phone rows.
        if (country.getPhoneLen() > 0) {
            EditTextHelper.setLimitAll(country.getPhoneLen(), phoneItem, phone2Item);
        }
        // A new country replaces any dial code picked earlier with the country's own code.
        setWhatsAppCode(country.getCountryPhoneCode());
    }

    public void setState(Area state) {
        // A new state also shows the district row again, in case an earlier city hid it.
        EditTextHelper.resetItems(cityItem, districtItem);
        districtItem.setVisibility(View.VISIBLE);
        stateItem.setValueText(state.getName());
    }

    public void setCity(Area city) {
        // Clears the old district and shows its row again, ready for the new city's districts.
        EditTextHelper.resetItems(districtItem);
        districtItem.setVisibility(View.VISIBLE);
        cityItem.setValueText(city.getName());
    }

    /**
     * Null when the city has no districts: the district row is then left out.
     */
    public void setDistrict(Area district) {
        if (district == null) {
            // The old value is cleared before the row is hidden.
            districtItem.reset();
            districtItem.setVisibility(View.GONE);
        } else {
            districtItem.setVisibility(View.VISIBLE);
            districtItem.setValueText(district.getName());
        }
    }

    /**
     * Null keeps the dial code shown, the address country's.
     */
    public void setWhatsAppCountryCode(WhatsAppCountryCode code) {
        if (code != null) {
            setWhatsAppCode(code.getCode());
        }
    }

    private void setWhatsAppCode(String code) {
        // A null or empty code shows nothing; a code such as 852 is shown in the address_plus
        // format.
        whatsAppCodeText.setText(TextUtils.isEmpty(code) ? "" : getString(R.string.address_plus, code));
    }

    /**
     * Scroll positions of the form's rows, in the order the presenter numbers them: first name,
     * last name, country, state, city, address, address line 2, landmark, zip code, phone, second
     * phone, WhatsApp.
     */
    public List<Integer> getItemOffsets() {
        // Twelve entries in the presenter's numbering. District and location have no entry, so
        // index 5 is the address row.
        List<Integer> offsets = new ArrayList<>();
        for (View item : new View[]{firstNameItem, lastNameItem, countryItem, stateItem, cityItem,
                addressItem, address1Item, landmarkItem, zipCodeItem, phoneItem, phone2Item, whatsAppItem}) {
            int top = 0;
            // getTop is relative to the parent, so the loop adds the tops up the parent chain to
            // the ScrollView, giving the row's place in the scrolled content. Example: a row at 40
            // inside a block at 300 gives 340. Every row must sit inside scrollView, and the
            // values mean something only after layout, since every top is 0 before it.
            for (View view = item; view != scrollView; view = (View) view.getParent()) {
                top += view.getTop();
            }
            offsets.add(top);
        }
        return offsets;
    }
}
