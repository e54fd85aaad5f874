/*
 * Keeps one process-wide set of greenDAO DAOs for collect-product ids, coin info and cart SKUs,
 * taken from a DaoSession in init. getInstance hands out the shared object, and init must run
 * before any instance method because until then every DAO field is null. Cart methods build on
 * findCartSku: add and change read the current row, adjust its quantity and write it back, while
 * deletes go straight to SQL through query builders.
 */
package com.talratra.library.resource.manager;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talratra.library.resource.bean.CartSku;
import com.talratra.library.resource.bean.CoinInfo;
import com.talratra.library.resource.bean.CollectProductId;
import com.talratra.library.resource.database.CartSkuDao;
import com.talratra.library.resource.database.CoinInfoDao;
import com.talratra.library.resource.database.CollectProductIdDao;
import com.talratra.library.resource.database.DaoSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来管理GreenDAO相关代码
 */
public class DaoManager {

    /**
     * volatile makes a fully constructed instance visible to threads that skip the synchronized
     * block in getInstance.
     */
    private static volatile DaoManager instance;

    private CoinInfoDao coinInfoDao;
    private CollectProductIdDao collectProductIdDao;

    private CartSkuDao cartSkuDao;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        // The outer check avoids locking once the object exists; the inner one stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }

        return instance;
    }

    public void init(DaoSession daoSession) {
        if (daoSession == null) {
            throw new NullPointerException("daoSession is null");
        }
        // Calling init again swaps all three DAOs for those of the new session.
        coinInfoDao = daoSession.getCoinInfoDao();
        collectProductIdDao = daoSession.getCollectProductIdDao();
        cartSkuDao = daoSession.getCartSkuDao();
    }


    @Deprecated
    public void addCollectProductLegacy(int productId) {
        addCollectProduct(productId);
    }

    public void addCollectProduct(int productId) {
        CollectProductId collectProductId = new CollectProductId();
        collectProductId.setProductId(productId);
        collectProductIdDao.insertOrReplace(collectProductId);
    }

    public void removeCollectProduct(int productId) {
        // Deletes matching rows with one SQL DELETE; entities already loaded through this session
        // are not detached from its identity scope.
        collectProductIdDao.queryBuilder()
                .where(CollectProductIdDao.Properties.ProductId.eq(productId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void clearCollectProducts() {
        collectProductIdDao.deleteAll();
    }

    public CollectProductId findCollectProduct(int productId) {
        // unique() returns null when no row has this product id and throws if more than one does.
        return collectProductIdDao.queryBuilder()
                .where(CollectProductIdDao.Properties.ProductId.eq(productId))
                .build()
                .unique();
    }

    public List<Integer> getCollectProductIds() {
        List<Integer> collectProductIds = new ArrayList<>();
        // Ids come out in the order loadAll returns the rows; an empty table yields an empty list.
        for (CollectProductId collectProductId : collectProductIdDao.loadAll()) {
            collectProductIds.add(collectProductId.getProductId());
        }

        return collectProductIds;
    }


    public long getCoinInfoCount() {
        return coinInfoDao.count();
    }

    public CoinInfo getCoinInfo(int coinId) {
        return coinInfoDao.queryBuilder().where(CoinInfoDao.Properties.CoinId.eq(coinId)).unique();
    }

    public void replaceCoinInfos(List<CoinInfo> coinInfoList) {
        // Whole-table replacement: rows absent from coinInfoList are gone afterwards, and the new
        // list is inserted in one transaction.
        coinInfoDao.deleteAll();
        coinInfoDao.insertInTx(coinInfoList);
    }

    public void addCartSku(String sku, int quantity) {
        // Example: a stored row with quantity 2 plus quantity 3 is written back as 5; with no
        // stored row a new one is created holding 3.
        CartSku cartSku = findCartSku(sku);
        if (cartSku == null) {
            cartSku = new CartSku();
            cartSku.setQuantity(quantity);
            cartSku.setSku(sku);
        } else {
            cartSku.setQuantity(cartSku.getQuantity() + quantity);
        }

        cartSkuDao.insertOrReplace(cartSku);

    }

    public void changeCartSku(String originSku, String sku, int quantity) {
        // Same SKU sets the quantity outright; a different SKU adds the quantity onto the target,
        // merging with any row it already has, then deletes the origin, e.g. origin A, target B
        // holding 4 and quantity 1 leave only B with 5.
        if (TextUtils.equals(originSku, sku)) {
            CartSku cartSku = findCartSku(originSku);
            cartSku.setQuantity(quantity);
            cartSkuDao.update(cartSku);
        } else {
            addCartSku(sku, quantity);
            removeCartSku(originSku);
        }
    }

    public CartSku findCartSku(String sku) {
        return (CartSku) cartSkuDao.queryBuilder().where(CartSkuDao.Properties.SKU.eq(sku)).unique();
    }

    public List<CartSku> getCartSkus() {
        return cartSkuDao.loadAll();
    }

    public int getCartQuantity() {
        int quantity = 0;
        // The finally block closes the cursor even when reading from it throws.
        Cursor cursor = cartSkuDao.getDatabase().rawQuery("select sum(quantity) from CART_SKU", null);
        try {
            cursor.moveToFirst();
            if (cursor.getCount() != 0) {
                quantity = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return quantity;
    }

    /**
     * Static, so it works without init; the result keeps the order of cartSkus.
     */
    public static List<String> getSkuCodes(@NonNull List<CartSku> cartSkus) {
        List<String> skuCodes = new ArrayList<>();
        for (CartSku cartSku : cartSkus) {
            skuCodes.add(cartSku.getSku());
        }
        return skuCodes;
    }

    public void clearCart() {
        cartSkuDao.deleteAll();
    }

    public void removeCartSkus(List<String> skuCodes) {
        // Removes every row whose SKU is in skuCodes with a single statement.
        cartSkuDao.queryBuilder().where(CartSkuDao.Properties.SKU.in(skuCodes)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void removeCartSku(String sku) {
        cartSkuDao.queryBuilder().where(CartSkuDao.Properties.SKU.eq(sku)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void setCartQuantity(String sku, int quantity) {
        // Sets an absolute quantity, unlike addCartSku, which adds to the stored one.
        CartSku cartSku = findCartSku(sku);
        cartSku.setQuantity(quantity);
        cartSkuDao.update(cartSku);
    }

}
