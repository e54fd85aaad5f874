/*
 * Opens the local database the way the app does and checks the DAO-backed helpers on top of it.
 * Each test gets a helper, a writable database and one session, and that session is handed to both
 * the DaoManager singleton and MessageDBManager.instance. Writes go through those managers.
 * freshSession() then reads the tables through a separate session, so the assertions see what was
 * stored rather than cached entities. The helper is closed after every test.
 */
package com.talratra.library.resource.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.talratra.library.resource.bean.BasicMessage;
import com.talratra.library.resource.bean.CartSku;
import com.talratra.library.resource.bean.CoinInfo;
import com.talratra.library.resource.manager.DaoManager;
import com.talratra.library.resource.manager.MessageDBManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local database as the app opens it (BaseApplication.initDatabase: yks.db through the
 * DevOpenHelper, one session handed to DaoManager and MessageDBManager).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DaoSessionTest {

    /**
     * Kept so closeDatabase can close the helper that opened db.
     */
    private DaoMaster.DevOpenHelper helper;
    private SQLiteDatabase db;
    private DaoManager daoManager;

    @Before
    public void openDatabase() {
        helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "yks.db");
        db = helper.getWritableDatabase();
        // One session is shared by both managers, as in the app, so their DAOs work on the same
        // database.
        DaoSession session = new DaoMaster(db).newSession();
        // DaoManager is a singleton and is re-initialised with each test's new session. Without
        // init its DAO calls would have no session to use.
        daoManager = DaoManager.getInstance();
        daoManager.init(session);
        MessageDBManager.instance.initMessageDao(session.getBasicMessageDao());
    }

    @After
    public void closeDatabase() {
        helper.close();
    }

    /** A session of its own, so what it reads comes from the tables and not a session's cache. */
    private DaoSession freshSession() {
        // A separate session has its own entity cache, so anything it loads is read from the
        // tables.
        return new DaoMaster(db).newSession();
    }

    @Test
    public void guestCartAddsToTheLineOfAnSkuAndSumsAllLines() {
        // Adding to an existing SKU increases its line instead of adding a row. SKU-A goes to
        // 2+3=5 and SKU-B to 1, giving two rows and a cart total of 6.
        daoManager.addCartSku("SKU-A", 2);
        daoManager.addCartSku("SKU-A", 3);
        daoManager.addCartSku("SKU-B", 1);

        List<CartSku> stored = freshSession().getCartSkuDao().loadAll();
        assertEquals(2, stored.size());
        assertEquals(5, daoManager.findCartSku("SKU-A").getQuantity());
        assertEquals(6, daoManager.getCartQuantity());
        // getSkuCodes lists the codes in the order the lines were first added.
        assertEquals(Arrays.asList("SKU-A", "SKU-B"), DaoManager.getSkuCodes(daoManager.getCartSkus()));
    }

    @Test
    public void guestCartChangesMovesAndRemovesLines() {
        daoManager.addCartSku("SKU-A", 2);
        daoManager.addCartSku("SKU-B", 1);

        // When the old and new SKU are the same, the quantity is set to 7, not added to 2.
        daoManager.changeCartSku("SKU-A", "SKU-A", 7);
        CartSku changed = (CartSku) freshSession().getCartSkuDao().queryBuilder()
                .where(CartSkuDao.Properties.SKU.eq("SKU-A")).unique();
        assertEquals(7, changed.getQuantity());

        // Another attribute choice moves the quantity onto the other SKU's line.
        daoManager.changeCartSku("SKU-A", "SKU-B", 3);
        assertNull(daoManager.findCartSku("SKU-A"));
        assertEquals(4, daoManager.findCartSku("SKU-B").getQuantity());

        // setCartQuantity sets an absolute value. Only SKU-B is left, so the cart total becomes 9.
        daoManager.setCartQuantity("SKU-B", 9);
        assertEquals(9, daoManager.getCartQuantity());

        daoManager.removeCartSkus(Collections.singletonList("SKU-B"));
        assertTrue(freshSession().getCartSkuDao().loadAll().isEmpty());
        assertEquals(0, daoManager.getCartQuantity());
    }

    @Test
    public void coinInfosAreReplacedAsAWholeAndFoundById() {
        // Each CoinInfo is looked up later by its first constructor argument, the id.
        daoManager.replaceCoinInfos(Arrays.asList(
                new CoinInfo(1, "US Dollar", "$", "USD", "http://img/usd.png", "left"),
                new CoinInfo(2, "Saudi Riyal", "SAR", "SAR", "http://img/sar.png", "right")));

        assertEquals(2, daoManager.getCoinInfoCount());
        CoinInfo riyal = daoManager.getCoinInfo(2);
        assertEquals("Saudi Riyal", riyal.getCoin());
        assertEquals("SAR", riyal.getCoinChar());
        assertEquals("SAR", riyal.getCoinAb());
        assertEquals("http://img/sar.png", riyal.getImgUrl());
        assertEquals("right", riyal.getLayout());

        // A second replace deletes everything first, so id 1 is gone and only the Euro row
        // remains. Its null image URL is stored and read back as null.
        daoManager.replaceCoinInfos(Collections.singletonList(new CoinInfo(3, "Euro", "€", "EUR", null, "left")));
        assertEquals(1, freshSession().getCoinInfoDao().count());
        assertNull(daoManager.getCoinInfo(1));
        assertNull(daoManager.getCoinInfo(3).getImgUrl());
    }

    @Test
    public void wishListKeepsEachProductOnce() {
        // The repeated 5 does not add a second row, which the count of 2 below confirms.
        daoManager.addCollectProduct(5);
        daoManager.addCollectProduct(7);
        daoManager.addCollectProduct(5);

        // Copied and sorted because the test does not rely on the order getCollectProductIds
        // returns.
        List<Integer> ids = new ArrayList<>(daoManager.getCollectProductIds());
        Collections.sort(ids);
        assertEquals(Arrays.asList(5, 7), ids);
        assertEquals(2, freshSession().getCollectProductIdDao().count());

        daoManager.removeCollectProduct(7);
        assertNull(daoManager.findCollectProduct(7));
        assertNotNull(daoManager.findCollectProduct(5));

        daoManager.clearCollectProducts();
        assertTrue(daoManager.getCollectProductIds().isEmpty());
    }

    @Test
    public void basicMessagesAreStoredQueriedUpdatedAndDeleted() {
        MessageDBManager messages = MessageDBManager.instance;
        // message(id, putPlace, moduleType, onlineFlag): ids 1, 2 and 4 have module type 4, and
        // ids 1, 3 and 4 have onlineFlag 1.
        messages.saveMessages(Arrays.asList(
                message(1L, "home", 4, 1),
                message(2L, "account", 4, 0),
                message(3L, "coupon", 2, 1)));
        messages.insertMessage(message(4L, "category", 4, 1));

        assertEquals(4, messages.getAllMessages().size());
        assertEquals(3, messages.getMessagesByType(4).size());
        // Three of the four messages have onlineFlag 1, which is the count expected here.
        assertEquals(3, messages.getUnreadMessages().size());
        assertEquals(1, messages.getMessagesByTypeAndKey(4, "account").size());

        BasicMessage home = messages.getMessagesByTypeAndKey(4, "home").get(0);
        // The helper builds idMapStr from the id, so the entry stored for "home" carries id 1.
        assertEquals("{\"id1\":\"1\"}", home.getIdMapStr());
        home.setIsShow(false);
        messages.updateMessage(home);
        // Loaded by primary key 1 through a fresh session, so the false flag must have been
        // written by updateMessage.
        BasicMessage stored = (BasicMessage) freshSession().getBasicMessageDao().load(1L);
        assertFalse(stored.getIsShow());

        // Deleting type 4 returns the three removed messages and leaves only the coupon one.
        assertEquals(3, messages.deleteMessagesByType(4).size());
        assertEquals(1, freshSession().getBasicMessageDao().count());
        messages.clearMessages();
        assertTrue(messages.getAllMessages().isEmpty());
    }

    /**
     * Only id, putPlace, moduleType, onlineFlag and the idMapStr built from id vary. Every other
     * constructor argument is fixed, and isShow starts true.
     */
    private static BasicMessage message(long id, String putPlace, int moduleType, int onlineFlag) {
        return new BasicMessage(id, putPlace, 0L, 1, moduleType, 0L, 0L, 0L, 1, null,
                onlineFlag, 0L, true, "{\"id1\":\"" + id + "\"}");
    }
}
