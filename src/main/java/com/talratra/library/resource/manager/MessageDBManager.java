/*
 * Wraps one BasicMessageDao for reading, filtering, saving and deleting BasicMessage rows through
 * greenDAO. The shared object comes from the public instance field, and initMessageDao must be
 * called before any other method, since each one runs checkInitialized first and throws a
 * NullPointerException while the DAO is null.
 */
package com.talratra.library.resource.manager;

import com.talratra.library.resource.bean.BasicMessage;
import com.talratra.library.resource.database.BasicMessageDao;
import com.talratra.library.resource.helper.NullCheckHelper;

import java.util.List;

/**
 * 用来管理GreenDAO相关代码
 */
public class MessageDBManager {


    /**
     * Set during this class's static initialization, which also initializes ManagerHolder, so the
     * object exists as soon as the class is loaded.
     */
    public static MessageDBManager instance = ManagerHolder.instance;

    private BasicMessageDao basicMessageDao;
    private MessageDBManager() {
    }

    private static class ManagerHolder {
        private final static MessageDBManager instance = new MessageDBManager();
    }

    /**
     * 须先调用此方法
     */
    public void initMessageDao(BasicMessageDao basicMessageDao) {
        // Calling it again replaces the DAO; passing null returns the manager to the uninitialized
        // state.
        this.basicMessageDao = basicMessageDao;
    }

    private void checkInitialized() {
        if (basicMessageDao == null) {
            throw new NullPointerException(
                "should invoke initMessageDao(BasicMessageDao messageDao) in your application");
        }
    }

    public List<BasicMessage> getAllMessages() {
        checkInitialized();
        return basicMessageDao.loadAll();
    }

    public List<BasicMessage> getUnreadMessages() {
        checkInitialized();
        // Returns rows whose ONLINE_FLAG equals 1, whatever their module type.
        return basicMessageDao.queryBuilder()
            .where(BasicMessageDao.Properties.ONLINE_FLAG.eq(1))
            .list();
    }

    public List<BasicMessage> getMessagesByType(int moduleType) {
        checkInitialized();
        return basicMessageDao.queryBuilder()
            .where(BasicMessageDao.Properties.MODULE_TYPE.eq(moduleType))
            .list();
    }

    public List<BasicMessage> getMessagesByTypeAndKey(int moduleType, String putPlace) {
        checkInitialized();
        // Both conditions must hold: where() with several conditions joins them with AND.
        return basicMessageDao.queryBuilder()
            .where(BasicMessageDao.Properties.MODULE_TYPE.eq(moduleType),
                BasicMessageDao.Properties.PUT_PLACE.eq(putPlace))
            .list();
    }

    public void clearMessages() {
        checkInitialized();
        basicMessageDao.deleteAll();
    }

    public List<BasicMessage> deleteMessagesByType(int moduleType) {
        checkInitialized();
        // Queries first, deletes exactly those entities in one transaction, then returns them so
        // the caller sees what was removed; an unmatched type returns an empty list.
        List<BasicMessage> messages = getMessagesByType(moduleType);
        basicMessageDao.deleteInTx(messages);
        return messages;
    }

    public void saveMessages(List<BasicMessage> messages) {
        checkInitialized();
        // Null or empty input is skipped without touching the DAO.
        if (NullCheckHelper.isListNotEmpty(messages)) {
            basicMessageDao.insertOrReplaceInTx(messages);
        }
    }

    public void insertMessage(BasicMessage message) {
        checkInitialized();
        basicMessageDao.insertOrReplace(message);
    }

    public void updateMessage(BasicMessage message) {
        checkInitialized();
        basicMessageDao.update(message);
    }

}
