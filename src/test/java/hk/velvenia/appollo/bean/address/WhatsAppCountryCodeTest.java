/*
 * Checks the bundled dial-code list and how a picked entry is returned. The asset is read and
 * parsed with the same helpers the pickers use, and every entry is checked for a numeric code, a
 * comma-separated list of phone lengths and a country name. The first entry is then written into
 * an Intent, sent through a Parcel and read back, as happens when an activity result is delivered.
 */
package hk.velvenia.appollo.bean.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.example.lib_common_util.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WhatsAppCountryCodeTest {

    @Test
    public void theBundledDialCodeListParsesAsThePickersReadItAndAnEntryTravelsBackInTheResult() throws Exception {
        // Read exactly as CountryCodePresenter and NewAddressPresenter read it.
        String json = Utils.readAssetLines(RuntimeEnvironment.getApplication().getAssets(), "country/counties.json");
        // The anonymous TypeToken subclass keeps the generic List<WhatsAppCountryCode> type for
        // the JSON parser.
        List<WhatsAppCountryCode> codes = JSONFactory.fromJson(json, new TypeToken<List<WhatsAppCountryCode>>() {
        }.getType());
        assertFalse(codes.isEmpty());
        for (WhatsAppCountryCode code : codes) {
            // A code is digits only, with no leading zero or '+'. The code itself is the failure
            // message.
            assertTrue(code.getCode(), code.getCode().matches("[1-9][0-9]*"));
            // Phone lengths are one or more numbers separated by commas, for example "9" or
            // "9,10".
            assertTrue(code.getName(), code.getPhoneLength().matches("[0-9]+(,[0-9]+)*"));
            assertFalse(code.getCountryName().isEmpty());
        }
        // The list is expected to start with the 966 entry.
        WhatsAppCountryCode saudi = codes.get(0);
        assertEquals("966", saudi.getCode());

        Intent result = new Intent().putExtra("country_code", saudi);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // The parcel's read position must be rewound to the start before the Intent can be read
        // back.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Without the app's class loader the extras bundle could not recreate the
        // WhatsAppCountryCode object.
        received.setExtrasClassLoader(WhatsAppCountryCode.class.getClassLoader());
        // The comparison goes through WhatsAppCountryCode's equals, so the entry must survive the
        // round trip field for field.
        assertEquals(saudi, received.getParcelableExtra("country_code"));
    }
}
