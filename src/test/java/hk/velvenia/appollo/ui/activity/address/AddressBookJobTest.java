/*
 * Drives the address book through the whole app with AppDriver, from the main screen's account tab
 * to the list, the form and the pickers, against a shop server started once for the class. Each
 * test signs in a user, and the assertions read that user's state object on the server, so changes
 * made through the screens are checked where they land. When a screen finishes, returnTo delivers
 * its result and resumes the caller, doing by hand what Android would do. letButterKnifeClick runs
 * before every test and close ends the app after it.
 */
package hk.velvenia.appollo.ui.activity.address;

import static hk.velvenia.appollo.testing.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.talratra.library.resource.widget.address.LinearLayoutAddressItem;

import hk.velvenia.appollo.R;
import hk.velvenia.appollo.testing.AppDriver;
import hk.velvenia.appollo.ui.activity.MainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopState;

/** The address book from the account tab: add an address with the region picker, the form's checks, default and delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookJobTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own driver and close ends
     * that test's app.
     */
    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void shop() {
        // Started once for the class; each test then reads and changes its state through the user
        // it signs in.
        AppDriver.shop();
    }

    @After
    public void close() {
        app.close();
    }

    /**
     * The address rows click through ButterKnife, which takes no click until its last click has
     * been let through on the main thread; one left pending by an earlier test would swallow them.
     */
    @Before
    public void letButterKnifeClick() throws Exception {
        // The flag is a static field read by reflection, so the one value set here holds for every
        // debounced listener in the process.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** From the start: the account tab's "Address book" entry. */
    private AddressActivity openAddressBook() throws Exception {
        // Index 4 opens the account tab, where the entry is found by its text.
        MainActivity main = app.launchOnTab(4);
        AppDriver.click(row(AppDriver.findText(main, "Address book")));
        AddressActivity book = app.follow(AddressActivity.class);
        // The book counts as loaded once either the empty notice shows or the list has at least
        // one item; waiting on only one of them would never end for a book with addresses, or for
        // one without.
        AppDriver.waitFor(() -> book.findViewById(R.id.tv_address_empty).getVisibility() == View.VISIBLE
                || ((android.support.v7.widget.RecyclerView) book.findViewById(R.id.rv_address)).getAdapter().getItemCount() > 0);
        return book;
    }

    /**
     * type and error both rely on the item's child order: index 1 holds the entered text and index
     * 2 the error message.
     */
    private static void type(LinearLayoutAddressItem item, String text) {
        ((TextView) item.getChildAt(1)).setText(text);
    }

    private static String error(LinearLayoutAddressItem item) {
        TextView error = (TextView) item.getChildAt(2);
        // Returns null while the error view is hidden, so text left in a hidden error view counts
        // as no error.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    /** Back on the screen that started the finished one: its result, then it resumes, as Android does. */
    private static void returnTo(Activity caller, Activity finished) throws Exception {
        // The screen finishes only after its work completes, so this waits first; the assertion
        // then fails here if waitFor returned without the screen finishing.
        AppDriver.waitFor(finished::isFinishing);
        assertTrue(finished.isFinishing());
        // Robolectric does not pass results between activities it built separately, so the
        // finished screen's result code and data are handed to the caller, matched by the intent
        // that started it.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        // onResume follows the result, in the order a device uses, so a caller that reloads on
        // resume sees the returned data.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(caller);
        AppDriver.settle();
    }

    /** Picks the area in the region picker the form opened on tapping the item. */
    private void pick(NewAddressActivity form, LinearLayoutAddressItem item, String area) throws Exception {
        AppDriver.click(item);
        // follow picks up the screen the app started last, so it has to come after the click that
        // starts it.
        CountryIndexActivity picker = app.follow(CountryIndexActivity.class);
        AppDriver.waitFor(() -> AppDriver.findText(picker, area) != null);
        AppDriver.click(row(AppDriver.findText(picker, area)));
        // The picker's result reaches the form before the next field is touched, so each pick is
        // complete before the next one begins.
        returnTo(form, picker);
    }

    private NewAddressActivity openForm(AddressActivity book) throws Exception {
        AppDriver.click(book.findViewById(R.id.tv_address_add));
        NewAddressActivity form = app.follow(NewAddressActivity.class);
        // The form is ready once its country item has been filled in; only then are the state and
        // city pickers used.
        AppDriver.waitFor(() -> "Saudi Arabia".equals(form.countryItem.getValueText()));
        return form;
    }

    @Test
    public void anAddressAddedFromTheAccountTabIsSavedAsTheFirstDefaultAndListed() throws Exception {
        ShopState.User user = AppDriver.signedInUser("address-add@example.com");
        AddressActivity book = openAddressBook();
        // A newly signed-in user has no addresses, so the book starts with its empty notice.
        assertEquals(View.VISIBLE, book.findViewById(R.id.tv_address_empty).getVisibility());

        NewAddressActivity form = openForm(book);
        type(form.firstNameItem, "Sara");
        type(form.lastNameItem, "Haddad");
        pick(form, form.stateItem, "Riyadh Province");
        pick(form, form.cityItem, "Riyadh");
        assertEquals("Riyadh Province", form.stateItem.getValueText());
        type(form.addressItem, "King Fahd Road 12");
        type(form.phoneItem, "512345678");
        AppDriver.click(form.findViewById(R.id.tv_adr_add_edit_save));

        // Saving finishes the form; once its result is delivered, the book shows the new name
        // after it reloads.
        returnTo(book, form);
        AppDriver.waitFor(() -> AppDriver.findText(book, "Sara Haddad") != null);
        assertNotNull(AppDriver.findText(book, "Sara Haddad"));
        // The server is checked directly. It holds exactly one record, carrying the picked city's
        // id and the 966 dial code, and that record is marked default even though the form never
        // set it.
        assertEquals(1, user.addresses.size());
        JsonObject saved = user.addresses.get(0);
        assertEquals("Riyadh", saved.get("city").getAsString());
        assertEquals("18771", saved.get("cityId").getAsString());
        assertEquals("966", saved.get("contactInformationCountryPhoneCode").getAsString());
        assertTrue(saved.get("is_default").getAsBoolean());
    }

    @Test
    public void theFormKeepsRequiredFieldsAndMalformedPhonesFromTheServer() throws Exception {
        ShopState.User user = AppDriver.signedInUser("address-checks@example.com");
        NewAddressActivity form = openForm(openAddressBook());
        View save = form.findViewById(R.id.tv_adr_add_edit_save);

        // With the form empty, the error asserted is the first name's. Each later step fills the
        // fields already checked, so the next field's error is the one asserted in turn.
        AppDriver.click(save);
        assertEquals("This field is required", error(form.firstNameItem));

        type(form.firstNameItem, "Omar");
        type(form.lastNameItem, "Aziz");
        AppDriver.click(save);
        assertEquals("This field is required", error(form.stateItem));

        pick(form, form.stateItem, "Makkah Province");
        pick(form, form.cityItem, "Jeddah");
        type(form.addressItem, "12345");
        AppDriver.click(save);
        // Only the presence of an error is checked for an address made of digits alone, not its
        // wording.
        assertNotNull("an address of digits alone is refused", error(form.addressItem));

        type(form.addressItem, "Tahlia Street 4");
        // Eight digits, one short of the nine that the form's default dial code requires.
        type(form.phoneItem, "51234567");
        AppDriver.click(save);
        assertEquals("The phone number must have 9 digits", error(form.phoneItem));

        // Nine digits that start with 0 are refused with a separate message.
        type(form.phoneItem, "012345678");
        AppDriver.click(save);
        assertEquals("Please enter the number without the leading 0", error(form.phoneItem));
        // No save reached the server: the form is still open and the user still has no address.
        assertFalse(form.isFinishing());
        assertTrue(user.addresses.isEmpty());
    }

    @Test
    public void anEditedAddressTakesTheWhatsAppCodePickedAndKeepsItsPlace() throws Exception {
        ShopState.User user = AppDriver.signedInUser("address-edit@example.com");
        // The record is put on the server before the book opens, so the book loads it. The same
        // object is read again at the end, because the edit is expected to change it in place.
        JsonObject home = address(9101, "Lina", true);
        home.addProperty("province", "Riyadh Province");
        home.addProperty("provinceId", "18761");
        home.addProperty("city", "Riyadh");
        home.addProperty("cityId", "18771");
        home.addProperty("address", "Olaya Street 7");
        home.addProperty("contactInformationCountryPhoneCode", "966");
        home.addProperty("whatsAppCountryCode", "966");
        user.addresses.add(home);
        AddressActivity book = openAddressBook();
        AppDriver.waitFor(() -> AppDriver.findText(book, "Lina Khan") != null);

        // The click goes to the row's edit control, not to the row itself.
        AppDriver.click(row(AppDriver.findText(book, "Lina Khan")).findViewById(R.id.tv_edit_address));
        NewAddressActivity form = app.follow(NewAddressActivity.class);
        AppDriver.waitFor(() -> "Lina".equals(form.firstNameItem.getValueText()));
        assertEquals("Riyadh", form.cityItem.getValueText());
        // The label opens the dial code picker for the whatsAppItem number, and the code tapped
        // there is returned to the form.
        AppDriver.click(form.findViewById(R.id.ll_adr_add_edit_whats_app_label));
        CountryCodeActivity codes = app.follow(CountryCodeActivity.class);
        AppDriver.click(row(AppDriver.findText(codes, "+965")));
        returnTo(form, codes);
        type(form.lastNameItem, "Saleh");
        // Seven digits, which the picked code refuses; eight are then accepted.
        type(form.whatsAppItem, "5123456");
        AppDriver.click(form.findViewById(R.id.tv_adr_add_edit_save));
        assertEquals("Kuwait's numbers have 8 digits", "The phone number must have 8 digits", error(form.whatsAppItem));

        type(form.whatsAppItem, "51234567");
        AppDriver.click(form.findViewById(R.id.tv_adr_add_edit_save));
        returnTo(book, form);
        AppDriver.waitFor(() -> AppDriver.findText(book, "Lina Saleh") != null);
        assertNotNull(AppDriver.findText(book, "Lina Saleh"));
        assertEquals(1, user.addresses.size());
        // These checks read home, the object added at the start, so the edit updated the existing
        // record instead of adding one. Its city id and default flag are unchanged.
        assertEquals("965", home.get("whatsAppCountryCode").getAsString());
        assertEquals("51234567", home.get("whatsAppAccountNumber").getAsString());
        assertEquals("18771", home.get("cityId").getAsString());
        assertTrue(home.get("is_default").getAsBoolean());
    }

    private static JsonObject address(int receiptId, String firstName, boolean isDefault) {
        // A minimal record with a nine-digit contact number. Callers that need a province, a city
        // or an address add those themselves.
        JsonObject record = new JsonObject();
        record.addProperty("receiptId", receiptId);
        record.addProperty("firstName", firstName);
        record.addProperty("lastName", "Khan");
        record.addProperty("country", "Saudi Arabia");
        record.addProperty("countryId", "18760");
        record.addProperty("addressFlag", 1);
        record.addProperty("contactInformation", "512345678");
        record.addProperty("is_default", isDefault);
        return record;
    }

    @Test
    public void aNewDefaultClearsTheOldOneAndDeletingTheDefaultHandsItOn() throws Exception {
        ShopState.User user = AppDriver.signedInUser("address-default@example.com");
        // Three records, only the first of them default.
        user.addresses.add(address(9001, "Home", true));
        user.addresses.add(address(9002, "Office", false));
        user.addresses.add(address(9003, "Shop", false));
        AddressActivity book = openAddressBook();
        AppDriver.waitFor(() -> AppDriver.findText(book, "Shop Khan") != null);

        CheckBox shop = row(AppDriver.findText(book, "Shop Khan")).findViewById(R.id.cb_address);
        // Ticking the box sends the new default to the server.
        AppDriver.click(shop);
        // The list comes back from the server with the new default first.
        android.support.v7.widget.RecyclerView list = book.findViewById(R.id.rv_address);
        AppDriver.waitFor(() -> list.getChildCount() > 0 && AppDriver.findText(list.getChildAt(0), "Shop Khan") != null);
        // The server list keeps its order, so the new default is still its third entry and the
        // other two are cleared.
        assertFalse(user.addresses.get(0).get("is_default").getAsBoolean());
        assertFalse(user.addresses.get(1).get("is_default").getAsBoolean());
        assertTrue(user.addresses.get(2).get("is_default").getAsBoolean());

        // The reloaded list is laid out on the next frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The delete control is found again after the wait, since the reloaded list has new row
        // views.
        AppDriver.click(row(AppDriver.findText(book, "Shop Khan")).findViewById(R.id.tv_delete_address));
        // Deleting asks for confirmation first, and the dialog it opens is the latest one
        // Robolectric recorded.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends once the first row shown is the address that takes over as default.
        AppDriver.waitFor(() -> list.getChildCount() > 0 && AppDriver.findText(list.getChildAt(0), "Office Khan") != null);
        assertEquals(2, user.addresses.size());
        assertEquals(null, AppDriver.findText(book, "Shop Khan"));
        assertEquals("the newest left is the default", 1, user.addresses.stream().filter(a -> a.get("is_default").getAsBoolean()).count());
        // Index 1 of the two records left is the one added last.
        assertTrue(user.addresses.get(1).get("is_default").getAsBoolean());
    }
}
