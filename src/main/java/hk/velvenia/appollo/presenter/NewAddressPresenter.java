/*
 * Drives the screen that adds a new address or edits a saved one. It loads the top-level areas,
 * fills the form from the launching intent's extras, lets the user choose country, state, city and
 * district one level at a time through a region picker, and validates and submits the form. The
 * chosen regions are kept in shared fields, and choosing a higher level clears every level below
 * it so the chain stays consistent. onCreate must run before onRefreshData, because it creates the
 * model and the location labels that later methods read. Saving runs a chain of field checks, then
 * phone length checks against the country, and then calls save or update depending on the "type"
 * extra.
 */
package hk.velvenia.appollo.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baozi.frame.JBasePresenter;
import com.baozi.location.JObserver;
import com.baozi.location.JParams;
import com.example.lib_common_util.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.talratra.library.resource.bean.address.Address;
import com.talratra.library.resource.helper.EditTextHelper;
import com.talratra.library.resource.helper.NullCheckHelper;
import com.talratra.library.resource.toast.ToastUtils;
import com.talratra.library.resource.widget.address.LinearLayoutAddressItem;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.bean.address.WhatsAppCountryCode;
import hk.velvenia.appollo.cod.bean.Area;
import hk.velvenia.appollo.contract.NewAddressContract;
import hk.velvenia.appollo.model.AddressModel;
import hk.velvenia.appollo.ui.activity.address.NewAddressActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class NewAddressPresenter extends JBasePresenter<NewAddressActivity> implements NewAddressContract.Presenter {
    /**
     * 修改地址，保存地址接口model
     */
    private AddressModel model;
    /**
     * 修改地址和增加地址的标志
     */
    private String addressType;
    /**
     * 修改地址的时候需要当前的地址id调用接口 修改地址
     */
    private int addressId;

    /**
     * Request codes passed to navigation and matched again in onActivityResult to tell which
     * picker returned, so each value must stay distinct.
     */
    private final int REQUEST_COUNTRY = 1;
    private final int REQUEST_STATE = 2;
    private final int REQUEST_CITY = 3;
    private final int REQUEST_DISTRICT = 4;
    private final int REQUEST_WHATS_APP_CODE = 5;

    /**
     * The chosen regions, each only meaningful under the one above it. In edit mode, state, city
     * and district are rebuilt from the saved address's ids and names instead of being fetched.
     */
    private Area country;
    private Area state;
    private Area city;
    private Area district;
    /**
     * WhatsApp dialing country. When it is null, the selected country's phone code is used both to
     * preselect the picker and when saving.
     */
    private WhatsAppCountryCode whatsAppCountry;

    /**
     * Built on the first tap on the location row and reused on later taps.
     */
    private AlertDialog.Builder locationDialog;
    /**
     * The two localized location labels. The text shown in the field is matched against them, and
     * index 0 is sent as addressProperty "0" and index 1 as "1".
     */
    private String[] locationTypes = new String[2];

    public NewAddressPresenter() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The labels are loaded here because onClick and onSave compare the field text against
        // them.
        locationTypes[0] = mView.getString(R.string.address_add_edit_location_type_home);
        locationTypes[1] = mView.getString(R.string.address_add_edit_location_type_business);
        mView.showLoading();
        // The model is created here, so onRefreshData depends on onCreate having run first.
        model = new AddressModel(this);

    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Extras are read before the asynchronous call and captured so that the callback can pass
        // them to init.
        final Bundle bundle = mView.getIntent().getExtras();
        // The first entry of the fetched area list becomes the default country when adding. In
        // edit mode the list is searched for the saved country id.
        model.getProvinces().subscribe(new JObserver<List<Area>>(this) {
            @Override
            public void onResult(List<Area> areas) {
                super.onResult(areas);
                init(bundle, areas);
            }

            @Override
            public void onError(@NotNull Throwable e) {
                super.onError(e);
                // On failure init is not called, so the form stays unfilled and the error is shown
                // instead.
                mView.showError(e);
            }
        });
    }

    @Override
    public void init(Bundle bundle, List<Area> areas) {
        //添加和修改地址用到的信息
        addressType = bundle.getString("type");
        if (TextUtils.equals(addressType, "add_address")) {//增加地址
            // With no areas there is nothing to preselect, so the method returns with country
            // unset.
            if (areas == null || areas.size() == 0) {
                return;
            }
            country = areas.get(0);
            mView.setCountry(country);
        } else if (TextUtils.equals("alter_address", addressType)) {
            Address address = (Address) bundle.getSerializable("address_info");
            if (address == null) {
                return;
            }
            addressId = address.getId();
            int addressFlag = address.getAddressFlag();
            // Flag 0 uses the first area as country and restores only the WhatsApp number. Flag 1
            // restores the country and the region chain from the saved address.
            if (addressFlag == 0) {
                if (areas == null || areas.size() == 0) {
                    return;
                }
                country = areas.get(0);
                mView.setCountry(country);
                mView.whatsAppItem.setValueText(address.getWhatsAppAccountNumber());
            } else if (1 == addressFlag) {
                // If no area id matches the saved country id, country keeps its previous value,
                // which is null on a first load.
                for (Area item : areas) {
                    if (item.getAreaId() == address.getCountryId()) {
                        country = item;
                        break;
                    }
                }
                state = new Area(address.getProvinceId(), address.getProvince());
                city = new Area(address.getCityId(), address.getCity());
                // District is optional. It is rebuilt only when the saved address has a district
                // name, so an empty name leaves district null and the district picker must be used
                // again.
                if (!TextUtils.isEmpty(address.getArea())) {
                    district = new Area(address.getAreaId(), address.getArea());
                }
            }
            // Called for every flag value, so country may be null here when the flag is neither 0
            // nor 1.
            mView.showAddress(country, address);

            try {
                // Parses the bundled country list and takes the first entry whose code equals the
                // saved WhatsApp country code. If none matches, the current whatsAppCountry value
                // is passed to the view unchanged. Exceptions are caught so that init still
                // reaches hideLoading.
                List<WhatsAppCountryCode> countryList = JSONFactory.fromJson(Utils.readAssetLines(mView.getAssets(), "country/counties.json"), new TypeToken< List<WhatsAppCountryCode> >() {
                }.getType());
                for (WhatsAppCountryCode item : countryList) {
                    if (item.getCode().equals(address.getWhatsAppCountryCode())) {
                        whatsAppCountry = item;
                        break;
                    }
                }
                mView.setWhatsAppCountryCode(whatsAppCountry);
            } catch (Exception e) {
            }
        }
        mView.hideLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_adr_add_edit_location:
                if (locationDialog == null) {
                    locationDialog = new AlertDialog.Builder(mView).setTitle(R.string.address_add_edit_location_type_title);
                }
                // The field's current text picks the preselected row. Only text equal to the
                // business label selects row 1; any other text, including an empty field, selects
                // row 0.
                String location = EditTextHelper.getValue(mView.findView(R.id.ll_adr_add_edit_location));
                int index = 0;
                if (TextUtils.equals(locationTypes[1], location)) {
                    index = 1;
                }
                // The chosen label text is written into the field, and onSave maps that text back
                // to "0" or "1".
                locationDialog.setSingleChoiceItems(locationTypes, index, (dialog, which) -> {
                    EditTextHelper.setValue(mView.findView(R.id.ll_adr_add_edit_location), locationTypes[which]);
                    dialog.dismiss();
                }).show();
                break;
            case R.id.ll_adr_add_edit_country:
                ARouter.getInstance().build("/app/address/region")
                        .withInt("title", R.string.country_title)
                        .navigation(mView, REQUEST_COUNTRY);
                break;
            case R.id.ll_adr_add_edit_state:
                // Each level needs its parent. Without it a toast is shown and no picker opens;
                // with it the parent's area id is passed as "parentId" so the picker lists only
                // its children.
                if (country == null) {
                    ToastUtils.show(mView.getString(R.string.addressDetailAddedit_no_sel_coutry));
                    break;
                }
                ARouter.getInstance().build("/app/address/region")
                        .withString("type", "province")
                        .withInt("title", R.string.stateOrCity_state_title)
                        .withInt("parentId", country.getAreaId())
                        .navigation(mView, REQUEST_STATE);
                break;
            case R.id.ll_adr_add_edit_city:
                if (state == null) {
                    ToastUtils.show(mView.getString(R.string.addressDetailAddedit_no_sel_state));
                    break;
                }
                ARouter.getInstance().build("/app/address/region")
                        .withString("type", "city")
                        .withInt("title", R.string.stateOrCity_city_title)
                        .withInt("parentId", state.getAreaId())
                        .navigation(mView, REQUEST_CITY);
                break;
            case R.id.ll_adr_add_edit_district:
                if (city == null) {
                    ToastUtils.show(mView.getString(R.string.address_detail_add_edit_no_sel_city));
                    break;
                }
                ARouter.getInstance().build("/app/address/region")
                        .withString("type", "district")
                        .withInt("title", country != null && country.getAreaId() == 1081 ? R.string.address_block_title : R.string.address_district_title)
                        .withInt("parentId", city.getAreaId())
                        .navigation(mView, REQUEST_DISTRICT);
                break;
            case R.id.ll_adr_add_edit_whats_app_label:
                // Preselected code: the chosen WhatsApp country's code if there is one, otherwise
                // the selected country's phone code, otherwise null.
                String code = whatsAppCountry == null ? (country == null ? null : country.getCountryPhoneCode()) : whatsAppCountry.getCode();
                ARouter.getInstance().build("/app/address/country")
                        .withString("country_code", code)
                        .navigation(mView, REQUEST_WHATS_APP_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 验证item的数据
     *
     * @param item  数据
     * @param index 位置
     */
    public boolean validateItem(LinearLayoutAddressItem item, int index) {
        // Runs the item's own validation. On failure it scrolls to the stored offset at index so
        // the error is visible, and it returns true only when the item is valid.
        boolean valid = item.validate();
        if (!valid) {
            scrollToItem(index);
        }
        return valid;
    }


    /**
     * 定位到要显示错误的地方
     */
    private void scrollToItem(int index) {
        // The index is a position in the view's offset list, and an index outside that list does
        // nothing. The scroll is posted so it runs later on the UI thread, not during the current
        // call.
        if (mView.getItemOffsets() != null && mView.getItemOffsets().size() > index) {
            final int position = mView.getItemOffsets().get(index);
            mView.scrollView.post(() -> mView.scrollView.scrollTo(0, position));
        }
    }


    @Override
    public void onSave(final View view) {
        // The checks run left to right and stop at the first failure, so only one error is shown
        // and scrolled to at a time. validateItemText returns true on error, which is why it is
        // negated, and it runs only after the item's own validation has passed.
        if (validateItem(mView.firstNameItem, 0)
                && validateItem(mView.lastNameItem, 1)
                && validateItem(mView.countryItem, 2)
                && validateItem(mView.stateItem, 3)
                && validateItem(mView.cityItem, 4)
                && validateItem(mView.districtItem, 4)
                && validateItem(mView.address1Item, 6)
                && validateItem(mView.addressItem, 5)
                &&    !validateItemText(mView.addressItem,true,5)
                &&   !validateItemText(mView.address1Item,false,6)
                && validateItem(mView.phoneItem, 9)) {


            // The phone length checks below read the country's phone length, so they cannot run
            // without a country.
            if (country == null) {
                ToastUtils.show(mView.getString(R.string.addressDetailAddedit_no_sel_coutry));
                return;
            }
            // The primary phone must have exactly the country's phone length, then must not start
            // with "0". For example, with a length of 8, "1234567" fails the length check and
            // "01234567" fails the zero check.
            final int phoneLength = country.getPhoneLen();
            final String phone1 = mView.phoneItem.getValueText();
            if (phone1.length() != phoneLength) {
                mView.phoneItem.showError(String.format(getString(R.string.address_add_edit_phone_no_enough_length), "" + phoneLength));
                scrollToItem(9);
                return;
            } else if (phone1.startsWith("0")) {
                //不能以0开头
                mView.phoneItem.showError(R.string.verify_blue_prompt);
                scrollToItem(9);
                return;
            }

            // The second phone is optional. An empty value skips the length check, and since ""
            // does not start with "0" it also passes the second check.
            final String phone2 = mView.phone2Item.getValueText();
            if (!TextUtils.isEmpty(phone2) && phone2.length() != phoneLength) {
                mView.phone2Item.showError(String.format(getString(R.string.address_add_edit_phone_no_enough_length), "" + phoneLength));
                scrollToItem(10);
                return;
            } else if (phone2.startsWith("0")) {
                //不能以0开头
                mView.phone2Item.showError(R.string.verify_blue_prompt);
                scrollToItem(10);
                return;
            }

            // The WhatsApp number is optional. If a WhatsApp country is chosen, its
            // comma-separated lengths are allowed: with "8,9", a 7-digit number fails and the
            // message shows "8,9". Without a WhatsApp country, the number must match the country's
            // phone length.
            String whatsApp = mView.whatsAppItem.getValueText();
            if (!TextUtils.isEmpty(whatsApp)) {
                int len = whatsApp.length();
                if (whatsAppCountry != null) {
                    String phoneLen = whatsAppCountry.getPhoneLength();
                    String[] phoneLens = phoneLen.split(",");
                    boolean exist = false;
                    for (String item : phoneLens) {
                        if (item.equals(String.valueOf(len))) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        mView.whatsAppItem.showError(String.format(getString(R.string.address_add_edit_phone_no_enough_length), phoneLen));
                        scrollToItem(11);
                        return;
                    }
                } else if (len != phoneLength) {
                    mView.whatsAppItem.showError(String.format(getString(R.string.address_add_edit_phone_no_enough_length), "" + phoneLength));
                    scrollToItem(11);
                    return;
                }
            }

            // The save view is disabled during the request. Only the error paths enable it again,
            // because success finishes the activity.
            mView.showLoading();
            view.setClickable(false);
            SimpleParams params = JParams.create();
            params.put("firstName", mView.firstNameItem.getValueText());
            params.put("lastName", mView.lastNameItem.getValueText());
            params.put("address", mView.addressItem.getValueText());
            params.put("address1", mView.address1Item.getValueText());
            params.put("zipCode", mView.zipCodeItem.getValueText());
            params.put("landmarkBuilding", mView.landmarkItem.getValueText());

            params.put("contactInformation", phone1);
            params.put("contactInformation1", phone2);

            // Uses the same fallback as the picker: the chosen WhatsApp code, otherwise the
            // country's phone code.
            String whatsAppCode = whatsAppCountry == null ? country.getCountryPhoneCode() : whatsAppCountry.getCode();
            params.put("whatsAppCountryCode", whatsAppCode);
            params.put("whatsAppAccountNumber", whatsApp);

            // Maps the displayed label back to its code. Any other text, such as an empty field,
            // is sent as "".
            String addressProperty = mView.locationItem.getValueText();
            if (locationTypes[0].equals(addressProperty)) {
                params.put("addressProperty", "0");
            } else if (locationTypes[1].equals(addressProperty)) {
                params.put("addressProperty", "1");
            } else {
                params.put("addressProperty", "");
            }
            // When the checkbox is hidden, the address is sent as the default. When it is shown,
            // its checked state decides.
            params.put("is_default", mView.defaultCheckBox.getVisibility() != View.VISIBLE || mView.defaultCheckBox.isChecked());

            // Adding calls saveAddress. Editing also sends the stored addressId as "id" and calls
            // updateAddress. Both pass the region fields as they are, so district may be null.
            if (TextUtils.equals(addressType, "add_address")) {
                model.saveAddress(country, state, city, district, params).subscribe(new JObserver<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // Success returns RESULT_OK to the launching screen and closes this one.
                        mView.setResult(Activity.RESULT_OK);
                        mView.finish();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        super.onError(e);
                        view.setClickable(true);
                        mView.hideLoading();
                    }
                });
            } else if (TextUtils.equals("alter_address", addressType)) {
                params.put("id", addressId);
                model.updateAddress(country, state, city, district, params).subscribe(new JObserver<String>(this) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        mView.setResult(Activity.RESULT_OK);
                        mView.finish();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        super.onError(e);
                        view.setClickable(true);
                        mView.hideLoading();
                    }
                });
            }
        }
    }

    /**
     * 邮编验证
     */
    private boolean validateZipCode(String zipCode, int index) {
        // Returns true when there is an error. The length check comes first, so "000" reports the
        // length message. "0000" then reports the all-zero message, and "12a4" reports the
        // digits-only message.
        boolean error = false;
        if (zipCode.length() <= 3) {
            mView.zipCodeItem.showError(R.string.address_zip_code_len);
            scrollToItem(index);
            error = true;
        } else if (Utils.regexFind("^[0]*$", zipCode)) {
            mView.zipCodeItem.showError(R.string.address_zip_code_zero);
            scrollToItem(index);
            error = true;
        } else if (!Utils.regexFind("^[0-9]*$", zipCode)) {
            mView.zipCodeItem.showError(R.string.address_zip_code_num);
            scrollToItem(index);
            error = true;
        }
        return error;
    }

    /**
     * 验证文字是否为纯数字或含有特殊字符
     */

    private boolean validateItemText(LinearLayoutAddressItem item ,boolean require, int index) {
        // Returns true when there is an error. A required field is always checked; an optional one
        // only when it is not empty. The order is all digits (for example "123"), then "<", then
        // each string in the special_symbols array, and the first hit stops the check.
        boolean error = false;
        String valueText = item.getValueText();
        if (require ||(!require &&!TextUtils.isEmpty(valueText))) {
            if (Utils.regexFind("^[0-9]*$", valueText)) {
                // A required field gets the address_num message and an optional field gets its
                // _addition variant; the special-character messages follow the same pattern.
                item.showError(require? R.string.address_num:R.string.address_num_addition);
                scrollToItem(index);
                error = true;
            } else {
                //不能含有特殊字符
                if (valueText.contains("<")) {
                    //含有<符号
                    item.showError(require? R.string.address_contain_special:R.string.address_contain_special_addition);
                    scrollToItem(index);
                    error = true;
                } else {
                    String[] special_symbols = mView.getResources().getStringArray(R.array.special_symbols);
                    for (String item1 : special_symbols) {
                        if (valueText.contains(item1)) {
                            item.showError(require? R.string.address_contain_special:R.string.address_contain_special_addition);
                            scrollToItem(index);
                            error = true;
                            break;
                        }
                    }
                }
            }
        }
        return error;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out, leaves all selections
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_WHATS_APP_CODE) {
                // The WhatsApp picker returns a Parcelable under "country_code", while the region
                // picker returns a Serializable Area under "address_area".
                whatsAppCountry = data.getParcelableExtra("country_code");
                mView.setWhatsAppCountryCode(whatsAppCountry);
            } else {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Area address = (Area) bundle.getSerializable("address_area");
                    if (address != null) {
                        switch (requestCode) {
                            case REQUEST_COUNTRY:
                                // A new country clears state, city, district and the WhatsApp
                                // country, because they were chosen for the previous country.
                                country = address;
                                district = null;
                                city = null;
                                state = null;
                                whatsAppCountry = null;
                                mView.setCountry(address);
                                break;
                            case REQUEST_STATE:
                                // A new state clears city and district but keeps the country.
                                state = address;
                                district = null;
                                city = null;
                                mView.setState(address);
                                break;
                            case REQUEST_CITY:
                                city = address;
                                district = null;
                                mView.setCity(address);
                                // After a city is chosen, its districts are fetched. If the list
                                // is empty, the view's district is cleared with setDistrict(null);
                                // a non-empty list leaves the district to the user's choice.
                                model.getAreas(city.getAreaId()).subscribe(new JObserver() {
                                    @Override
                                    public void onNext(Object o) {
                                        super.onNext(o);
                                        List list = (List) o;
                                        if (!NullCheckHelper.isListNotEmpty(list)) {
                                            mView.setDistrict(null);
                                        }
                                    }
                                });
                                break;
                            case REQUEST_DISTRICT:
                                district = address;
                                mView.setDistrict(address);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }
}
