/*
 * Loads area data (top-level areas, provinces and child areas) from the server and saves or
 * updates delivery addresses. getAreaGroups groups the returned areas under a one-letter index,
 * sorts the groups with CountryComparator, and keeps the index letters in a field for
 * getIndexTitles. getIndexTitles therefore returns null until a group observable has emitted, and
 * the latest titles after that. saveAddress and updateAddress differ only in endpoint and share
 * fillAddressParams to write the chosen areas into the request.
 */
package hk.velvenia.appollo.model;

import android.text.TextUtils;

import com.baozi.enums.Language;
import com.baozi.location.JApiImpl;
import com.baozi.location.JParams;
import com.baozi.mvp.model.BaseModel;
import com.baozi.mvp.presenter.BasePresenter;
import com.baozi.treerecyclerview.item.TreeItem;
import com.example.lib_common_util.widget.Index.CharacterParser;
import com.aldevo.rx_retrofit_network.location.SimpleParams;
import com.aldevo.rx_retrofit_network.location.rxandroid.JsonArrayParesTransformer;
import com.aldevo.rx_retrofit_network.location.rxandroid.NetWorkTransformer;

import hk.velvenia.appollo.BaseApplication;
import hk.velvenia.appollo.cod.bean.Area;
import hk.velvenia.appollo.contract.NewAddressContract;
import hk.velvenia.appollo.ui.item.CountryIndexGroupItem;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class AddressModel extends BaseModel<BasePresenter> implements NewAddressContract.Model {
    /**
     * Sets the key order of the TreeMap built in getAreaGroups.
     */
    private CountryComparator comparator = new CountryComparator();
    private CharacterParser characterParser = new CharacterParser();
    /**
     * Read once when the model is created, so a language change made later is not seen by this
     * instance.
     */
    private int defaultLanguageId = BaseApplication.getInt("default_language_id", Language.EN.getLanguageId());

    /**
     * Replaced on every run of the getAreaGroups mapping; position i lines up with the i-th group
     * emitted by that run.
     */
    private String[] indexTitles;

    public AddressModel(BasePresenter presenter) {
        super(presenter);
    }

    public Observable<List<TreeItem>> getAreaGroups(String id, int level) {

        SimpleParams simpleParams = JParams.create();
        String path;
        // A null or empty id asks for level-1 areas; otherwise the by-parent endpoint is used.
        if (!TextUtils.isEmpty(id)) {
            simpleParams.putP("parentId", level);
            path = "v1/area/getByParentId";
        } else {
            simpleParams.putP("level", 1);
            path = "v1/area/getByLevel";
        }


        return JApiImpl.getApi().basePost(path, simpleParams)
                .compose(new JsonArrayParesTransformer<>(Area.class))
                .map(new Function<List<Area>, List<TreeItem>>() {
                    @Override
                    public List<TreeItem> apply(List<Area> areas) {
                        // Because the TreeMap uses the comparator, groups come out with letters in
                        // alphabetical order and "#" last.
                        TreeMap<String, List<Area>> areaMaps = new TreeMap<>(comparator);
                        int size = areas.size();
                        for (int i = 0; i < size; i++) {
                            Area area = areas.get(i);
                            String country = area.getName();
                            // Stays "#" when the default language is neither CN nor EN.
                            String indexString = "#";

                            if (defaultLanguageId == Language.CN.getLanguageId()) { // 汉字转换成拼音
                                String pinyin = characterParser.getSpelling(country);
                                // An empty spelling or an empty name would make substring(0, 1)
                                // throw StringIndexOutOfBoundsException, so area names are
                                // expected to be non-empty.
                                indexString = pinyin.substring(0, 1).toUpperCase();
                            }else if(defaultLanguageId == Language.EN.getLanguageId()){
                                indexString = country.substring(0,1).toUpperCase();
                            }

                            // matches needs the whole string to be one A–Z letter. For example,
                            // "Chile" gives "C", while "Åland" gives "Å", which fails and is filed
                            // under "#".
                            if (!indexString.matches("[A-Z]")) {
                                // 正则表达式，判断首字母是否是英文字母
                                indexString = "#";
                            }
                            // Areas are appended, so inside a group they keep the order the server
                            // sent.
                            if (areaMaps.containsKey(indexString)) {
                                areaMaps.get(indexString).add(area);
                            } else {
                                List<Area> tempList = new ArrayList<>();
                                tempList.add(area);
                                areaMaps.put(indexString, tempList);
                            }
                        }
                        List<TreeItem> items = new ArrayList<>();
                        Set<String> keys = areaMaps.keySet();
                        // The titles are copied in the map's sorted order, the same order the loop
                        // below adds the group items in.
                        indexTitles = new String[keys.size()];
                        keys.toArray(indexTitles);
                        for (String key : keys) {
                            CountryIndexGroupItem item = new CountryIndexGroupItem();
                            item.setData(areaMaps.get(key));
                            item.setIndex(key);
                            items.add(item);
                        }

                        return items;
                    }
                });
    }

    public String[] getIndexTitles() {
        return indexTitles;
    }

    @Override
    public Observable<List<Area>> getProvinces() {
        SimpleParams simpleParams = JParams.create();
        simpleParams.putP("level", 1);
        return JApiImpl.getApi().basePost("v1/area/getByLevel", simpleParams)
                .compose(new JsonArrayParesTransformer<>(Area.class));
    }

    @Override
    public Observable<List<Area>> getAreas(int areaCodeId) {
        SimpleParams simpleParams = JParams.create();
        simpleParams.putP("parentId", areaCodeId);
        return JApiImpl.getApi().basePost("v1/area/getByParentId", simpleParams)
                .compose(new JsonArrayParesTransformer<>(Area.class));
    }

    /**
     * fillAddressParams writes into the caller's params object, so that object carries the address
     * fields after this call.
     */
    @Override
    public Observable<String> saveAddress(Area country, Area province, Area city, Area section,
                                          SimpleParams params) {
        fillAddressParams(country, province, city, section, params);
        return JApiImpl.getApi().basePost("v1/userGoodsReceipt/add", params)
                .compose(new NetWorkTransformer());
    }

    @Override
    public Observable<String> updateAddress(Area country, Area province, Area city, Area section,
                                            SimpleParams params) {
        fillAddressParams(country, province, city, section, params);
        return JApiImpl.getApi().basePost("v1/userGoodsReceipt/update", params)
                .compose(new NetWorkTransformer());
    }

    /**
     * country, province and city must be non-null. A null section writes empty strings instead, so
     * the area keys are always present. Both contact-information country fields take their id and
     * phone code from the country.
     */
    private void fillAddressParams(Area country, Area province, Area city, Area section,
                                   SimpleParams params) {
        params.put("country", country.getName());
        params.put("countryId", country.getAreaId());
        params.put("province", province.getName());
        params.put("provinceId", province.getAreaId());
        params.put("city", city.getName());
        params.put("cityId", city.getAreaId());
        if (section != null) {
            params.put("area", section.getName());
            params.put("areaId", section.getAreaId());
        } else {
            params.put("area", "");
            params.put("areaId", "");
        }
        params.put("contactInformationCountryId", country.getAreaId());
        params.put("contactInformationCountryPhoneCode", country.getCountryPhoneCode());
        params.put("contactInformation1CountryId", country.getAreaId());
        params.put("contactInformation1CountryPhoneCode", country.getCountryPhoneCode());
    }

    /**
     * A raw Comparator that casts both arguments to String, so any other key type throws
     * ClassCastException.
     */
    public class CountryComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareKeys((String) o1, (String) o2);
        }

        /**
         * "@" sorts before everything, "#" after everything, and other keys use String order. For
         * example, compareKeys("#", "B") finds str1 equals "#" and returns 1, putting "#" after
         * "B", and compareKeys("A", "#") returns -1.
         */
        public int compareKeys(String str1, String str2) {
            int flag = 0;
            if (str1.equals(str2)) {
                flag = 0;
            } else if (str1.equals("@") || str2.equals("#")) {
                flag = -1;
            } else if (str1.equals("#") || str2.equals("@")) {
                flag = 1;
            } else {
                flag = str1.compareTo(str2);
            }
            return flag;
        }
    }
}
