/*
 * Turns a pushed red-point payload into stored messages and badge state. handleRedPointData parses
 * the JSON under each recognised key into BasicMessage lists and keeps only the messages active at
 * the payload time. It merges those with the unread messages from MessageDBManager, saves the
 * result and posts coded RxBus events. applyBadges reads the stored type-4 messages, sets a dot or
 * a label on the matching BadgeItem, and records each shown message by place.
 */
package com.baozi.manager;

import android.util.Log;

import com.baozi.frame.R;
import com.google.gson.reflect.TypeToken;
import com.aldevo.rx_retrofit_network.factory.JSONFactory;
import com.aldevo.rx_retrofit_network.location.rxbus.RxBus;
import com.talratra.library.resource.bean.BasicMessage;
import com.talratra.library.resource.helper.NullCheckHelper;
import com.talratra.library.resource.manager.MessageDBManager;
import com.talratra.library.resource.widget.bottom.BadgeItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPointManager {

    private static final String homeKey = "home";
    private static final String customCategoryKey = "customCategory";
    private static final String accountKey = "account";
    private static final String bottomNavKey = "bNav";
    private static final String categoryKey = "category";

    /**
     * timeNow must parse as a long, or Long.parseLong throws NumberFormatException; a missing or
     * non-true isAll reads as false.
     */
    public static void handleRedPointData(Map<String, String> data) {
        List<BasicMessage> tempList = new ArrayList<>();
        long now = Long.parseLong(data.get("timeNow"));
        boolean isALl = Boolean.parseBoolean(data.get("isAll"));
        // type ends as the code of the last handled key in the map's iteration order: 4 for bNav,
        // 2 for category, 1 for home and 3 for account, or 0 when none match. That one value goes
        // with all three posted events.
        int type = 0;

        Set<Map.Entry<String, String>> entrySet = data.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String extraWay = entry.getKey();
            String json = entry.getValue();

            Log.d("TAG", extraWay + ": " + json);
            // Keys outside the four cases, timeNow and isAll among them, fall to default and are
            // ignored.
            switch (extraWay) {
                case bottomNavKey:
                    List<BasicMessage> bNavList = JSONFactory.fromJson(json, new TypeToken<List<BasicMessage>>() {
                    }.getType());
                    collectActiveMessages(bNavList, now, tempList);
                    type = 4;
                    break;

                case categoryKey:
                    // A null result from parsing adds nothing.
                    List<BasicMessage> categoryList = JSONFactory.fromJson(json, new TypeToken<List<BasicMessage>>() {
                    }.getType());
                    if (categoryList != null) for (BasicMessage message : categoryList) {
                        // idMapStr is filled before the window check, so every parsed category
                        // message gets it, whether or not it is kept.
                        String jsonStr = JSONFactory.toJson(message.getIdMap());
                        message.setIdMapStr(jsonStr);

                        long beginDate = message.getBeginDate();
                        long endDate = message.getEndDate();
                        if (beginDate <= now && endDate > now) {
                            tempList.add(message);
                        }
                    }
                    type = 2;
                    break;

                case homeKey:
                    JSONObject homeJson;
                    try {
                        homeJson = new JSONObject(json);
                        // Only the customCategory array of the home object is read; if the array
                        // is absent, or the JSON is malformed and its exception is swallowed,
                        // nothing is added and type stays unchanged.
                        JSONArray jsonArray = homeJson.optJSONArray(customCategoryKey);
                        if (jsonArray != null) {
                            List<BasicMessage> messageList = JSONFactory.fromJson(jsonArray.toString(), new TypeToken<List<BasicMessage>>() {
                            }.getType());
                            collectActiveMessages(messageList, now, tempList);
                            type = 1;
                        }
                    } catch (JSONException e) {
                    }
                    break;
                case accountKey:
                    List<BasicMessage> accountList = JSONFactory.fromJson(json, new TypeToken<List<BasicMessage>>() {
                    }.getType());
                    collectActiveMessages(accountList, now, tempList);
                    type = 3;
                    break;
                default:
            }
        }

        // 与数据库中的数据进行融合，并且处理一部分无用数据
        List<BasicMessage> cacheList = mergeWithDb(isALl, now, tempList);

        // 做记录
        MessageDBManager.instance.saveMessages(cacheList);

        // 发出更新红点事件
        RxBus.getInstance().postCoded(201, type);
        RxBus.getInstance().postCoded(301, type);
        RxBus.getInstance().postCoded(401, type);

    }

    /**
     * Keeps messages active at now, meaning beginDate <= now < endDate: with begin 100 and end
     * 200, now 100 is kept and now 200 is not. A list that NullCheckHelper rejects, or a null
     * tempList, adds nothing.
     */
    private static void collectActiveMessages(List<BasicMessage> list, long now, List<BasicMessage> tempList) {
        if (NullCheckHelper.isListNotEmpty(list) && tempList != null) {
            for (BasicMessage message : list) {
                long beginDate = message.getBeginDate();
                long endDate = message.getEndDate();
                if (beginDate <= now && endDate > now) {
                    tempList.add(message);
                }
            }
        }
    }

    /**
     * Reads the unread messages, then clears the store, so the later saveMessages call leaves it
     * holding exactly the merged list.
     */
    private static List<BasicMessage> mergeWithDb(boolean isAll, long now, List<BasicMessage> tempList) {

        List<BasicMessage> cacheList = MessageDBManager.instance.getUnreadMessages();
        MessageDBManager.instance.clearMessages();

        Iterator<BasicMessage> tempIterator = cacheList.iterator();
        while (tempIterator.hasNext()) {
            BasicMessage temp = tempIterator.next();
            long endDate = temp.getEndDate();
            // Cached messages whose end date has been reached by now are removed.
            if (now >= endDate) {
                tempIterator.remove();
            }

        }

        Iterator<BasicMessage> iterator = tempList.iterator();

        // Each new message is stamped with now. If a cached message has the same id and an older
        // timeNow, copy is called on that cached entry with the new message, and the new one is
        // removed so it is not appended twice.
        while (iterator.hasNext()) {
            BasicMessage newMessage = iterator.next();

            newMessage.setTimeNow(now);
            Long newId = newMessage.getId();

            for (BasicMessage cacheMessage : cacheList) {

                Long cacheId = cacheMessage.getId();

                // A null newId makes equals throw NullPointerException. A cached entry already
                // stamped at now or later does not match, so a new message with the same id is
                // appended as a separate entry.
                if (cacheMessage.getTimeNow() < now && newId.equals(cacheId)) {
                    cacheMessage.copy(newMessage);
                    iterator.remove();
                    break;
                }
            }
        }

        // The result holds the surviving cached messages first, then the unmatched new ones in the
        // order they were collected.
        cacheList.addAll(tempList);
        return cacheList;
    }

    public static void applyBadges(Map<String, BadgeItem> itemMap,
                                   Map<String, BasicMessage> homeMessage) {
        List<BasicMessage> localBottomMessages =
                MessageDBManager.instance.getMessagesByType(4);
        if (NullCheckHelper.isListNotEmpty(localBottomMessages)) {

            for (BasicMessage message : localBottomMessages) {
                String putPlace = message.getPutPlace();
                BadgeItem badgeItem = itemMap.get(putPlace);
                // Each matching badge is reset first, so a message that is hidden or has online
                // flag 0 leaves its badge blank.
                if (badgeItem != null) {
                    badgeItem.hideDot();
                    badgeItem.hideText();

                    // 显示开关是打开的
                    if (message.isShow() && message.getOnlineFlag() != 0) {
                        // pointType 2 shows the red_point_new text, 3 the red_point_hot text, and
                        // any other value a plain dot.
                        switch (message.getPointType()) {
                            case 2:
                                badgeItem.setText(R.string.red_point_new);
                                badgeItem.showText();
                                break;
                            case 3:
                                badgeItem.setText(R.string.red_point_hot);
                                badgeItem.showText();
                                break;
                            default:
                                badgeItem.showDot();
                        }

                        // Keyed by place, so a later message for the same place replaces the
                        // earlier one both here and on the badge.
                        homeMessage.put(putPlace, message);
                    } else {
                        // A hidden or offline message is skipped, and later messages are still
                        // handled.
                        continue;
                    }

                }
            }
        }
    }
}
