/*
 * Converts smart-home scenes between their server, database and editor forms, and builds the
 * request payloads that save them. Scenes fetched as a SceneSortBean become DaoSceneBean rows,
 * with the nested condition, result and effective-time beans stored as Gson strings; toSceneBean
 * reverses that. The load methods fetch a template or a scene detail over HttpHelper. They split
 * its condition and result lists into numbered drag items through buildConditionBundle and
 * buildResultItems, then hand them to a listener. Sensor lists are expanded into selectable items
 * and groups for the editor. On the way back, toSyncJson, buildConditionParams and effectiveToJson
 * turn the edited lists into JSON strings or form parameters. Every member is static, and nothing
 * is kept between calls apart from the public SECONDS_PER_DAY field.
 */
package app.sync;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.h6ah4i.android.widget.advrecyclerview.composedadapter.ComposedAdapter;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.AllHeaderViewAdapter;
import com.obvifen.smarthome_app.daobeans.DaoContainerInfoBean;
import com.obvifen.smarthome_app.daobeans.DaoRoomDeviceBean;
import com.obvifen.smarthome_app.daobeans.RoomContainerBean;
import com.obvifen.smarthome_app.daobeans.SortBean;
import com.obvifen.smarthome_app.db.DatabaseManager;
import com.obvifen.smarthome_app.helpers.DeviceDbHelper;
import com.obvifen.smarthome_app.utils.CommonUtils;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.ralmelor.smarthome.adapter.scenes.SceneCondiAdapter;
import com.ralmelor.smarthome.adapter.scenes.SceneResultAdapter;
import com.ralmelor.smarthome.beans.entities.DaoSceneBean;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.DragItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.EffectiveConditionBean;
import com.ralmelor.smarthome.beans.scenes.GroupSceneSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneCondiSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorBean;
import com.ralmelor.smarthome.beans.scenes.ItemSceneResultSensorCmdBean;
import com.ralmelor.smarthome.beans.scenes.SceneBean;
import com.ralmelor.smarthome.beans.scenes.SceneCondiBean;
import com.ralmelor.smarthome.beans.scenes.SceneResultBean;
import com.ralmelor.smarthome.beans.scenes.SceneSensorArgsBean;
import com.ralmelor.smarthome.beans.scenes.SceneSensorBean;
import com.ralmelor.smarthome.beans.scenes.SceneSensorCmdArgsBean;
import com.ralmelor.smarthome.beans.scenes.SceneSensorCmdArgsValueBean;
import com.ralmelor.smarthome.beans.scenes.SceneSortBean;
import com.ralmelor.smarthome.beans.scenes.SceneTemplateResultBean;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.RecyclerViewAdapterUtils;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;


import okhttp3.Call;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景工具类
 */

public final class SceneUtils {
    /**
     * Number of seconds in a day (86400). describeEffectiveTime treats a window whose end minus
     * start equals exactly this value, like a difference of zero, as the whole day.
     */
    public static int SECONDS_PER_DAY = 24 * 60 * 60;

    /**
     * Bundle key under which buildConditionBundle stores whether the conditions came from the
     * "any" list. Readers default to true when the key is absent.
     */
    private static final String CONDI_ANY_KEY = "keyCondiAny";
    /**
     * Bundle key for the DragItemSceneCondiBean array built by buildConditionBundle. The stored
     * value is null when the scene has no conditions, so readers null-check the cast result.
     */
    private static final String CONDI_LIST_KEY = "keyCondiList";


    /**
     * 保存场景列表，包括排序数据
     */
    public static void saveScenesWithSort(SceneSortBean resultBean) {
        // The whole scene table is cleared before inserting, so the stored set mirrors this
        // response. If the response carries no scenes, the table is left empty.
        DatabaseManager.getInstance().getSceneBeanDao().deleteAll();
        List<SortBean> sortList = resultBean.getSort();
        LongSparseArray<SortBean> sortBeanMap = null;
        // Sort entries are indexed by expression id so each scene can look up its ordering
        // directly. A later entry with the same id overwrites an earlier one.
        if (CommonUtils.isNotEmpty(sortList)) {
            sortBeanMap = new LongSparseArray<>(sortList.size());
            for (SortBean sortBean : sortList) {
                sortBeanMap.put(sortBean.getExpressionId(), sortBean);
            }
        }
        // Falls back to an empty map, so the lookup below needs no null check when the server sent
        // no sort data.
        if (sortBeanMap == null) sortBeanMap = new LongSparseArray<>();

        List<SceneBean> sceneList = resultBean.getList();
        if (CommonUtils.isNotEmpty(sceneList)) {
            List<DaoSceneBean> daoSceneList = new ArrayList<>(sceneList.size());
            for (SceneBean sceneBean : sceneList) {
                // A scene with no matching sort entry keeps whatever sceneSort and autoSort values
                // a new DaoSceneBean starts with.
                SortBean sortBean = sortBeanMap.get(sceneBean.getExpressionId(), null);
                DaoSceneBean daoSceneBean = toDaoScene(sceneBean);
                if (sortBean != null) {
                    daoSceneBean.setSceneSort(sortBean.getSceneSort());
                    daoSceneBean.setAutoSort(sortBean.getAutoSort());
                }
                daoSceneList.add(daoSceneBean);
            }
            // All converted rows are written in a single database transaction.
            DatabaseManager.getInstance().getSceneBeanDao().insertOrReplaceInTx(daoSceneList);
        }
    }

    /**
     * 将网络返回的实体对象转换成存储用的实体对象
     */
    public static DaoSceneBean toDaoScene(SceneBean sceneBean) {
        // Null in gives null out, so callers mapping a list can pass entries through unchecked.
        if (sceneBean == null) return null;

        DaoSceneBean daoSceneBean = new DaoSceneBean();
        daoSceneBean.setExpressionId(sceneBean.getExpressionId());
        daoSceneBean.setEffectTime(sceneBean.getEffectTime());
        daoSceneBean.setExpressionAvatar(sceneBean.getExpressionAvatar());
        daoSceneBean.setExpressionName(sceneBean.getExpressionName());
        daoSceneBean.setExpressionType(sceneBean.getExpressionType());
        daoSceneBean.setStatusCode(sceneBean.getStatusCode());
        daoSceneBean.setTemplateId(sceneBean.getTemplateId());
        daoSceneBean.setResultNotify(sceneBean.isResultNotify());
        SceneCondiBean sceneCondiBean = sceneBean.getCondition();
        // Nested objects are stored as Gson JSON strings. A missing object becomes the empty
        // string, which toSceneBean reads back as "leave unset".
        daoSceneBean.setConditionJsonStr(sceneCondiBean != null ? HttpHelper.gson.toJson(sceneCondiBean) : "");
        SceneResultBean sceneResultBean = sceneBean.getResult();
        daoSceneBean.setResultJsonStr(sceneResultBean != null ? HttpHelper.gson.toJson(sceneResultBean) : "");
        EffectiveConditionBean effectiveConditionBean = sceneBean.getEffectiveCondition();
        daoSceneBean.setEffectiveJsonStr(effectiveConditionBean != null ? HttpHelper.gson.toJson(effectiveConditionBean) : "");
        return daoSceneBean;
    }

    /**
     * 将存储用的实体对象转换成显示用的实体对象
     */
    public static SceneBean toSceneBean(DaoSceneBean daoSceneBean) {
        if (daoSceneBean == null) return null;

        SceneBean sceneBean = new SceneBean();
        sceneBean.setExpressionId(daoSceneBean.getExpressionId());
        sceneBean.setEffectTime(daoSceneBean.getEffectTime());
        sceneBean.setExpressionAvatar(daoSceneBean.getExpressionAvatar());
        sceneBean.setExpressionName(daoSceneBean.getExpressionName());
        sceneBean.setExpressionType(daoSceneBean.getExpressionType());
        sceneBean.setStatusCode(daoSceneBean.getStatusCode());
        sceneBean.setTemplateId(daoSceneBean.getTemplateId());
        sceneBean.setResultNotify(daoSceneBean.getResultNotify());
        String conditionJsonStr = daoSceneBean.getConditionJsonStr();
        // Empty strings written by toDaoScene for absent parts are skipped, so those fields stay
        // null instead of being parsed.
        if (!TextUtils.isEmpty(conditionJsonStr)) {
            SceneCondiBean sceneCondiBean = HttpHelper.gson.fromJson(conditionJsonStr, SceneCondiBean.class);
            sceneBean.setCondition(sceneCondiBean);
        }
        String resultJsonStr = daoSceneBean.getResultJsonStr();
        if (!TextUtils.isEmpty(resultJsonStr)) {
            SceneResultBean sceneResultBean = HttpHelper.gson.fromJson(resultJsonStr, SceneResultBean.class);
            sceneBean.setResult(sceneResultBean);
        }
        String effectiveJsonStr = daoSceneBean.getEffectiveJsonStr();
        if (!TextUtils.isEmpty(effectiveJsonStr)) {
            EffectiveConditionBean effectiveConditionBean = HttpHelper.gson.fromJson(effectiveJsonStr, EffectiveConditionBean.class);
            sceneBean.setEffectiveCondition(effectiveConditionBean);
        }
        return sceneBean;
    }

    /**
     * Maps a numeric expression type to its label. 1119 and 1120 each have their own label, and
     * every other value, including 0, yields the click label "点击". buildConditionParams treats
     * that label as a scene without conditions.
     */
    public static String expressionTypeName(long expressionType) {
        String expressionTypeName;
        if (expressionType == 1119L) {
            // 自然现象
            expressionTypeName = "自然现象";
        } else if (expressionType == 1120L) {
            // 自然环境
            expressionTypeName = "自然环境";
        } else {
            // 点击
            expressionTypeName = "点击";
        }
        return expressionTypeName;
    }

    /**
     * Receives the outcome of loadSceneTemplate. All three arguments are null when the server
     * returned no template, and either list may be null when the template has no conditions or no
     * results.
     */
    public interface SceneTemplateListener {
        void onTemplateLoaded(@Nullable SceneTemplateResultBean resultBean,
                              @Nullable List<DragItemSceneCondiBean> condiList,
                              @Nullable List<DragItemSceneResultBean> resultList);

        void onError(String errorMsg);
    }

    /**
     * Fetches a scene template by id, optionally scoped to a location, and converts it into editor
     * lists. Returns the HTTP call so the caller can cancel it. A successful empty response
     * reports three nulls and failures go to onError; nothing is reported when listener is null.
     */
    public static Call loadSceneTemplate(final Activity activity, final long templateId, String locationId,
                                        final SceneTemplateListener listener) {
        Map<String, String> params = new HashMap<>(3);
        params.put("templateId", String.valueOf(templateId));
        // locationId is optional and is left out of the query when it is null or empty.
        if (!TextUtils.isEmpty(locationId)) {
            params.put("locationId", locationId);
        }
        // The callback parses the response into SceneTemplateResultBean objects, and only the
        // first element is used.
        return HttpHelper.getInstance().get(ApiUrls.SCENE_TEMPLATE, params, new JsonCallback<SceneTemplateResultBean>(activity, SceneTemplateResultBean.class, null) {
            @Override
            public void onSuccess(List<SceneTemplateResultBean> resultGson) {
                if (listener != null) {
                    // An empty response is not treated as an error here: the listener receives
                    // three nulls.
                    if (resultGson.isEmpty()) {
                        listener.onTemplateLoaded(null, null, null);
                    } else {
                        SceneTemplateResultBean template = resultGson.get(0);
                        SceneCondiBean condition = template.getCondition();
                        // The type used to fill blank conditionType fields is derived from the
                        // template id through expressionTypeName, so it is one of the two named
                        // labels or the click label.
                        String expressTypeName = expressionTypeName(templateId);
                        // 构建条件列表
                        Bundle conditionBundle = buildConditionBundle(expressTypeName, condition);
                        // The array comes back out of the Bundle and is null when the template has
                        // no conditions, leaving condiList null. The any/and flag is not read in
                        // this path.
                        DragItemSceneCondiBean[] condiArray = (DragItemSceneCondiBean[]) conditionBundle.getSerializable(CONDI_LIST_KEY);
                        List<DragItemSceneCondiBean> condiList = null;
                        if (condiArray != null) {
                            condiList = new ArrayList<>(condiArray.length);
                            // The array is copied into an ArrayList so the listener gets a list it
                            // can reorder or extend.
                            condiList.addAll(Arrays.asList(condiArray));
                        }

                        // 构建结果列表
                        SceneResultBean sceneResultBean = new SceneResultBean();
                        // The template data is wrapped as the sync list of a fresh
                        // SceneResultBean, so buildResultItems can process it the same way as a
                        // saved scene's result.
                        sceneResultBean.setSync(template.getTemplateData());
                        List<DragItemSceneResultBean> resultItems = buildResultItems(sceneResultBean);
                        // The raw template is handed over as well, so the caller can read its
                        // other fields.
                        listener.onTemplateLoaded(template, condiList, resultItems);
                    }
                }
            }

            @Override
            public void onFailure(String message, Call requestHandle, Throwable throwable) {
                if (listener != null) {
                    listener.onError(message);
                }
            }
        });
    }

    /**
     * Receives the outcome of loadSceneDetail. isAny is true when the conditions were read from
     * the "any" list, and false when they came from the "and" list.
     */
    public interface SceneDetailListener {
        void onSceneLoaded(SceneBean sceneBean, boolean isAny,
                           @Nullable List<DragItemSceneCondiBean> condiList,
                           @Nullable List<DragItemSceneResultBean> resultList);

        void onError(@Nullable String errMsg);
    }

    /**
     * Fetches one scene by expression id and splits it into the condition flag, the condition drag
     * items and the result drag items. An empty response is reported as onError(null) rather than
     * as a loaded scene.
     */
    public static Call loadSceneDetail(final Activity activity, long id, final SceneDetailListener listener) {
        Map<String, String> params = new HashMap<>(2);
        params.put("expressionId", String.valueOf(id));
        return HttpHelper.getInstance().get(ApiUrls.SCENE_DETAIL, params, new JsonCallback<SceneBean>(activity, SceneBean.class, null) {
            @Override
            public void onSuccess(List<SceneBean> resultGson) {
                if (listener != null) {
                    if (resultGson.isEmpty()) {
                        listener.onError(null);
                    } else {
                        SceneBean sceneBean = resultGson.get(0);
                        // Here the scene's own expressionType fills in any blank condition types.
                        Bundle bundle = buildConditionBundle(sceneBean.getExpressionType(), sceneBean.getCondition());
                        // The default of true matches buildConditionBundle, which also reports
                        // true when the scene has no conditions.
                        boolean isAny = bundle.getBoolean(CONDI_ANY_KEY, true);
                        DragItemSceneCondiBean[] condiArray = (DragItemSceneCondiBean[]) bundle.getSerializable(CONDI_LIST_KEY);
                        List<DragItemSceneCondiBean> condiList = null;
                        if (condiArray != null) {
                            condiList = new ArrayList<>(condiArray.length);
                            condiList.addAll(Arrays.asList(condiArray));
                        }

                        // Result items come straight from the scene's stored result, with the sync
                        // list preferred over the asyn list.
                        List<DragItemSceneResultBean> resultItems = buildResultItems(sceneBean.getResult());
                        listener.onSceneLoaded(sceneBean, isAny, condiList, resultItems);
                    }
                }
            }

            @Override
            public void onFailure(String message, Call requestHandle, Throwable throwable) {
                if (listener != null) {
                    listener.onError(message);
                }
            }
        });
    }


    /**
     * Picks the scene's condition list and wraps each entry in a position-numbered drag item.
     * Returns the list and the any/and flag packed in a Bundle under CONDI_LIST_KEY and
     * CONDI_ANY_KEY. A non-empty "any" list wins over "and". If both are empty or condiBean is
     * null, the flag stays true and the list value is null. Example: an empty "any" and an "and"
     * holding two items give flag false and items numbered 0 and 1.
     */
    private static Bundle buildConditionBundle(String expressionType, @Nullable SceneCondiBean condiBean) {
        boolean conditionAny = true;
        List<ItemSceneCondiBean> conditionBeanList = null;
        if (condiBean != null) {
            List<ItemSceneCondiBean> conditionAnyList = condiBean.getAny();
            if (CommonUtils.isNotEmpty(conditionAnyList)) {
                conditionBeanList = conditionAnyList;
            } else {
                List<ItemSceneCondiBean> conditionAndList = condiBean.getAnd();
                if (CommonUtils.isNotEmpty(conditionAndList)) {
                    conditionBeanList = conditionAndList;
                    conditionAny = false;
                }
            }
        }
        // 构建条件列表
        List<DragItemSceneCondiBean> condiList = null;
        if (CommonUtils.isNotEmpty(conditionBeanList)) {
            int length = conditionBeanList.size();
            condiList = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                ItemSceneCondiBean bean = conditionBeanList.get(i);
                // 需要填充conditionType字段
                if (!TextUtils.isEmpty(expressionType) && TextUtils.isEmpty(bean.getConditionType())) {
                    bean.setConditionType(expressionType);
                }
                // The loop index becomes the drag item's id, so ids run from 0 to n-1 in the
                // server's order.
                DragItemSceneCondiBean condiItem = new DragItemSceneCondiBean(i, bean);
                condiList.add(condiItem);
            }
        }
        DragItemSceneCondiBean[] condiArray = null;
        if (condiList != null) {
            // Converted to an array because the Bundle stores it as a Serializable.
            condiArray = condiList.toArray(new DragItemSceneCondiBean[condiList.size()]);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean(CONDI_ANY_KEY, conditionAny);
        bundle.putSerializable(CONDI_LIST_KEY, condiArray);
        return bundle;
    }

    // 构建结果列表
    private static List<DragItemSceneResultBean> buildResultItems(SceneResultBean result) {
        // Chooses the non-empty "sync" list, otherwise the non-empty "asyn" list, and wraps each
        // entry in a drag item whose id is its index. Returns null rather than an empty list when
        // result is null or both lists are empty.
        List<ItemSceneResultBean> tempResultList = null;
        if (result != null) {
            List<ItemSceneResultBean> resultSyncList = result.getSync();
            if (CommonUtils.isNotEmpty(resultSyncList)) {
                tempResultList = resultSyncList;
            } else {
                List<ItemSceneResultBean> resultAsynList = result.getAsyn();
                if (CommonUtils.isNotEmpty(resultAsynList)) {
                    tempResultList = resultAsynList;
                }
            }
        }
        List<DragItemSceneResultBean> resultList = null;
        if (CommonUtils.isNotEmpty(tempResultList)) {
            int size = tempResultList.size();
            resultList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                ItemSceneResultBean resultBean = tempResultList.get(i);
                DragItemSceneResultBean resultItem = new DragItemSceneResultBean(i, resultBean);
                resultList.add(resultItem);
            }
        }
        return resultList;
    }

    /**
     * 创建场景（自动化）适配器
     *
     * @param recyclerView {@link RecyclerView}
     */
    public static ComposedAdapter buildComposedAdapter(RecyclerView recyclerView,
                                                       SceneCondiAdapter condiAdapter,
                                                       View condiHeader,
                                                       SceneResultAdapter resultAdapter,
                                                       View resultHeader) {
        // Builds one adapter from up to four sections, in this order: condition header, draggable
        // condition list, result header, draggable result list. The condition pair is added only
        // when both condiAdapter and condiHeader are non-null. The result sections are always
        // present.
        RecyclerViewDragDropManager condiDragDropManager = null;
        // 可选，如果是自动化则需要条件列表容器备注
        if (condiAdapter != null && condiHeader != null) {
            condiDragDropManager = new RecyclerViewDragDropManager();
            // With start-on-move off and long-press on, a drag starts only after a long press
            // rather than on an ordinary touch-and-move.
            condiDragDropManager.setInitiateOnMove(false);
            condiDragDropManager.setInitiateOnLongPress(true);
            // A scale of 1.0 keeps the dragged row at its normal size.
            condiDragDropManager.setDraggingItemScale(1.0f);
        }
        // 必需
        RecyclerViewDragDropManager resultDragDropManager = new RecyclerViewDragDropManager();
        resultDragDropManager.setInitiateOnMove(false);
        resultDragDropManager.setInitiateOnLongPress(true);
        resultDragDropManager.setDraggingItemScale(1.0f);

        // One shadow drawable is loaded through the application context and shared by both drag
        // managers.
        NinePatchDrawable myShadow = (NinePatchDrawable) ContextCompat.
                getDrawable(recyclerView.getContext().getApplicationContext(),
                        R.drawable.material_shadow_z3);

        if (condiDragDropManager != null) {
            condiDragDropManager.setDraggingItemShadowDrawable(myShadow);
        }
        resultDragDropManager.setDraggingItemShadowDrawable(myShadow);

        ComposedAdapter composedAdapter = new ComposedAdapter();
        if (condiDragDropManager != null) {
            AllHeaderViewAdapter headerViewAdapterCondi = new AllHeaderViewAdapter(condiHeader);
            composedAdapter.addAdapter(headerViewAdapterCondi);
            // The wrapped adapter, not condiAdapter itself, goes into the composed adapter so the
            // drag manager can take part in its item handling.
            composedAdapter.addAdapter(condiDragDropManager.createWrappedAdapter(condiAdapter));
            condiDragDropManager.attachRecyclerView(recyclerView);
        }
        // The result header is always added, so resultHeader has to be supplied even when the
        // condition section is left out.
        AllHeaderViewAdapter headerViewAdapterResult = new AllHeaderViewAdapter(resultHeader);
        composedAdapter.addAdapter(headerViewAdapterResult);
        composedAdapter.addAdapter(resultDragDropManager.createWrappedAdapter(resultAdapter));
        // This method never calls setAdapter, so the caller still has to install the returned
        // composed adapter on recyclerView.
        resultDragDropManager.attachRecyclerView(recyclerView);
        return composedAdapter;
    }


    /**
     * 找出当前视图在适配器的位置
     *
     * @param itemView      子视图
     * @param adapterToFind 指定要查找的适配器
     */
    public static int findAdapterPosition(View itemView, @Nullable RecyclerView.Adapter adapterToFind) {
        // The method returns NO_POSITION when the view is not in a RecyclerView, has no holder, or
        // has no adapter position.
        int pos = RecyclerView.NO_POSITION;
        // Walks up from the item view to its RecyclerView and view holder. Then it maps the
        // holder's position in the outer composed adapter down to a position inside adapterToFind.
        // Example: behind a one-row header section, holder position 3 in the following section
        // maps to local position 2.
        RecyclerView rv = RecyclerViewAdapterUtils.getParentRecyclerView(itemView);
        if (rv != null) {
            RecyclerView.ViewHolder holder = RecyclerViewAdapterUtils.getViewHolder(itemView);
            if (holder != null) {
                int holderPos = holder.getAdapterPosition();
                // A holder that reports NO_POSITION has no adapter position to unwrap, so the
                // method keeps NO_POSITION.
                if (holderPos != RecyclerView.NO_POSITION) {
                    final RecyclerView.Adapter adapter = rv.getAdapter();
                    pos = WrapperAdapterUtils.unwrapPosition(adapter, adapterToFind, holderPos);
                }
            }
        }
        return pos;
    }

    /**
     * Receives the container info for a result item. position is echoed back unchanged so the
     * caller can locate the row to refresh.
     */
    public interface ContainerLoadListener {
        void onContainerLoaded(ItemSceneResultBean itemSceneResultBean, int position,
                               DaoRoomDeviceBean roomDevice, DaoContainerInfoBean containerInfo);

        void onError(@Nullable String errorMsg);
    }

    /**
     * 加载本地不存在的设备信息，并回调给监听者
     */
    @Nullable
    public static Call loadContainerAndNotify(final Activity activity,
                                             final ItemSceneResultBean resultBean,
                                             final int position,
                                             @NonNull final ContainerLoadListener listener) {
        // Looks up the result item's container in the local database first. If found, it notifies
        // the listener synchronously and returns null. Otherwise it requests the container from
        // the server, saves it and notifies when the response arrives, returning that call.
        // Callers must therefore handle both an immediate callback and a null return.
        Call requestHandle = null;
        // The numeric container id is turned into a string for both the database lookup and the
        // request parameter.
        String containerId = String.valueOf(resultBean.getContainerId());
        final DaoContainerInfoBean containerInfoBean = DeviceDbHelper.getContainerInfo(containerId);
        if (containerInfoBean != null) {
            DaoRoomDeviceBean room = DeviceDbHelper.getRoomDevice(containerInfoBean.getContainerId());
            listener.onContainerLoaded(resultBean, position, room, containerInfoBean);
        } else {
            Map<String, String> params = new HashMap<>(2);
            params.put("containerId", containerId);
            requestHandle = HttpHelper.getInstance().get(ApiUrls.ROOM_CONTAINER, params,
                    new JsonCallback<RoomContainerBean>(activity, RoomContainerBean.class, null) {
                        @Override
                        public void onSuccess(List<RoomContainerBean> resultGson) {
                            if (resultGson.isEmpty()) {
                                // An empty response is routed through this callback's own
                                // onFailure with a null message, so the listener sees
                                // onError(null).
                                onFailure(null, null, null);
                            } else {
                                RoomContainerBean roomContainerBean = resultGson.get(0);
                                // Only the first device in the returned room container is used. It
                                // is saved, and the object returned by saveContainer is what
                                // reaches the listener.
                                DaoContainerInfoBean newContainerInfoBean = roomContainerBean.getDeviceList().get(0);
                                newContainerInfoBean = DeviceDbHelper.saveContainer(roomContainerBean, newContainerInfoBean);
                                DaoRoomDeviceBean room = DeviceDbHelper.getRoomDevice(newContainerInfoBean.getContainerId());
                                listener.onContainerLoaded(resultBean, position, room, newContainerInfoBean);
                            }
                        }

                        @Override
                        public void onFailure(String message, Call requestHandle, Throwable throwable) {
                            listener.onError(message);
                        }
                    });
        }
        return requestHandle;
    }


    /**
     * Converts a raw command argument string into the number shown in the UI. The decoding is
     * chosen by sensor serial and transport protocol. Parse failures propagate as
     * NumberFormatException or StringIndexOutOfBoundsException, which resolveSelectedText catches
     * so it can fall back to the stored text.
     */
    public static int parseSensorValue(int deviceModel, String sensorSn, String protocol, String sCmdArg) throws NumberFormatException, StringIndexOutOfBoundsException {
        int ret;
        switch (sensorSn) {
            case "0103000007":
                if (TextUtils.equals("ZIGBEE", protocol)) {
                    // The hex value is scaled into a percentage. Example: "0BB8" is 3000, and
                    // 3000/3000 - 1 = 0 gives 0. For device model 1061, "0100" is 256, and (371 -
                    // 256) / 217 ≈ 0.53 gives 53.
                    int cmdValue = Integer.parseInt(sCmdArg, 16);
                    // 1061 型号使用不同的换算方式
                    float value = 1061 == deviceModel ? (371f - cmdValue) / 217f : cmdValue / 3000f - 1;
                    ret = Math.round(value * 100);
                } else if (TextUtils.equals("24G_CR", protocol)) {
                    // 取第5列
                    String valueStr = sCmdArg.substring(8, 10);
                    // For 24G_CR the value is the two hex characters at offsets 8 and 9, the fifth
                    // two-character column. A string shorter than ten characters throws. Example:
                    // "00000000FF" yields 255.
                    ret = Integer.parseInt(valueStr, 16);
                } else {
                    // Any other protocol sends the value as plain decimal text.
                    ret = Integer.parseInt(sCmdArg);
                }
                break;
            case "0100080000":
            case "0100080011":
            case "1400080000":
                if (TextUtils.equals("ZIGBEE", protocol) || TextUtils.equals("WIFI", protocol)) {
                    // A hex level out of 254 becomes a percentage: "FE" (254) gives 100 and "7F"
                    // (127) gives 50.
                    int cmdValue = Integer.parseInt(sCmdArg, 16);
                    float value = cmdValue / 254f;
                    ret = Math.round(value * 100);
                } else if (TextUtils.equals("24G_CR", protocol)) {
                    // 取第5列
                    String valueStr = sCmdArg.substring(8, 10);
                    ret = Integer.parseInt(valueStr, 16);
                } else {
                    ret = Integer.parseInt(sCmdArg);
                }
                break;
            case "01FCFF0002":
            case "0804020000":
            case "0204020000":
            case "0102010000":
            case "0104020000":
                // 取第5列
                if (TextUtils.equals("24G_CR", protocol)) {
                    sCmdArg = sCmdArg.substring(8, 10);
                }
                // Read as a signed 16-bit value: BigInteger holds the full hex number and
                // shortValue keeps its low 16 bits. So "FF9C" becomes -100, "0064" stays 100, and
                // longer hex strings lose their upper bits.
                ret = new BigInteger(sCmdArg, 16).shortValue();
                break;
            case "0102010012":
                // Hex divided by 100 with integer division. For example, "0960" (2400) gives 24,
                // and "0963" (2403) also gives 24.
                ret = Integer.parseInt(sCmdArg, 16) / 100;
                break;
            case "01010000C3":
            case "02010000C3":
                // 取第5列
                if (TextUtils.equals("24G_CR", protocol)) {
                    sCmdArg = sCmdArg.substring(8, 10);
                }
                // Plain unsigned hex after the same 24G_CR column extraction; for example, "1E"
                // gives 30.
                ret = Integer.parseInt(sCmdArg, 16);
                break;
            case "01000900C2":
                // This serial never produces a number. The exception makes resolveSelectedText
                // keep the item's stored selected text.
                throw new NumberFormatException("");
            default:
                // Serials containing either marker are parsed as hex. Every other serial is parsed
                // as decimal, so "25" gives 25.
                if (sensorSn.contains("0013004A") || sensorSn.contains("00080013")) {
                    ret = Integer.parseInt(sCmdArg, 16);
                } else {
                    ret = Integer.parseInt(sCmdArg);
                }
                break;
        }
        return ret;
    }

    /**
     * 获取可选设备分组
     *
     * @param isConditionGroup true 时筛选可作为条件的设备，否则筛选可作为结果的设备
     * @param selected         已选中项
     */
    public static List<GroupSceneSensorBean> buildGroupedSensors(Context ctx, boolean isConditionGroup,
                                                                 List<SceneSensorBean> sceneSensorList,
                                                                 int deviceModel,
                                                                 ItemSceneResultSensorBean selected) {
        // 返回结果
        List<GroupSceneSensorBean> resultGroupedSensor = new ArrayList<>(8);

        // 设备自动 设备开启
        final String sAuto, sOn;
        // Localized "auto" and "on" texts. An item whose selected text equals either of them is
        // moved to the front of its group below.
        sAuto = ctx.getString(R.string.scene_device_auto);
        sOn = ctx.getString(R.string.scene_device_on);

        // 当前分组的设备列表
        List<ItemSceneResultSensorBean> itemSensorList;
        // 批量操作 分组列表
        List<ItemSceneResultSensorBean> batchList = null;

        // Shared across all sensors in the loop and keyed by command value "01" or "00". Each
        // entry gathers the switch-like items with that value into one all-on or all-off batch
        // item, so a batch can span several sensors.
        Map<String, ItemSceneResultSensorBean> batchOptions = null;

        // 遍历所有设备，根据sensorSn与命令创建所有可用设备
        for (SceneSensorBean bean : sceneSensorList) {
            boolean isTrigResult = bean.isTriggerResult();
            boolean isTriggCondi = bean.isTriggerCondition();
            // 过滤并判断是否添加批量数据
            String sensorSn = bean.getSensorSn();
            // Keeps only sensors with a serial that are usable on the requested side: conditions
            // when isConditionGroup is true, results otherwise. Each surviving sensor with at
            // least one item becomes its own group, in input order.
            if ((isConditionGroup && isTriggCondi || !isConditionGroup && isTrigResult)
                    && !TextUtils.isEmpty(sensorSn)) {
                itemSensorList = buildSensorItems(bean, bean.getSensorId(), deviceModel, selected);
                if (!itemSensorList.isEmpty()) {
                    int size = itemSensorList.size();
                    // 将“自动”或“开启”项移到最前方
                    for (int i = 0; i < size; i++) {
                        ItemSceneResultSensorBean item = itemSensorList.get(i);
                        String selectedStr = item.getSelected();
                        if (!TextUtils.isEmpty(selectedStr) &&
                                (TextUtils.equals(selectedStr, sAuto) || TextUtils.equals(selectedStr, sOn))) {
                            // Only the first matching item is moved. Removing it and reinserting
                            // it at index 0 keeps the others in their sorted order.
                            itemSensorList.remove(i);
                            itemSensorList.add(0, item);
                            break;
                        }
                    }
                    // Unlock and batch entries are offered only when picking a new item. When an
                    // existing selection is being edited they are skipped, and so is the batch
                    // group built after the loop.
                    if (selected == null) {
                        final String lockSensorSn = "0101010110";
                        // 门锁：最前方插入开锁项
                        if (TextUtils.equals(lockSensorSn, sensorSn)) {
                            ItemSceneResultSensorBean newItem = new ItemSceneResultSensorBean();
                            newItem.setSelected(ctx.getString(R.string.open_lock));
                            // Sensor id -1 marks a synthetic entry that stands for no single
                            // sensor. It carries the group's items in mapBatchList and is placed
                            // first in the group.
                            newItem.setSensorId(-1L);
                            newItem.setSensorSn(sensorSn);
                            newItem.setMapBatchList(itemSensorList);
                            itemSensorList.add(0, newItem);
                        } else if (sensorSn.contains("00060000")) {
                            // 搜集批量操作，01 全开，00 全关
                            for (ItemSceneResultSensorBean item : itemSensorList) {
                                // Only items whose command value is exactly "01" or "00" are
                                // collected. Items without cmdArgs, or with any other value, are
                                // ignored.
                                ItemSceneResultSensorCmdBean cmdArgs = item.getCmdArgs();
                                String value = "";
                                if (cmdArgs != null) value = cmdArgs.getValue();
                                if (!TextUtils.isEmpty(value)) {
                                    if (TextUtils.equals("01", value) || TextUtils.equals("00", value)) {
                                        if (batchOptions == null) batchOptions = new HashMap<>(2);
                                        // An existing batch item just gains this item in its list;
                                        // putting it back stores the same object again.
                                        if (batchOptions.containsKey(value)) {
                                            ItemSceneResultSensorBean batchItemSensor = batchOptions.get(value);
                                            List<ItemSceneResultSensorBean> mapBatchList = batchItemSensor.getMapBatchList();
                                            mapBatchList.add(item);
                                            batchItemSensor.setMapBatchList(mapBatchList);
                                            batchOptions.put(value, batchItemSensor);
                                        } else {
                                            ItemSceneResultSensorBean batchItemSensor = new ItemSceneResultSensorBean();
                                            // A new batch item has synthetic sensor id -1 and no
                                            // command arguments. Its label is the all-on text for
                                            // "01" and the all-off text for "00".
                                            batchItemSensor.setSensorId(-1L);
                                            batchItemSensor.setSensorSn(sensorSn);
                                            batchItemSensor.setCmdArgs(null);
                                            String selectText = TextUtils.equals("01", value) ?
                                                    ctx.getString(R.string.all_open) : ctx.getString(R.string.all_close);
                                            batchItemSensor.setSelected(selectText);
                                            List<ItemSceneResultSensorBean> batchItemSensorList = new ArrayList<>(3);
                                            batchItemSensorList.add(item);
                                            batchItemSensor.setMapBatchList(batchItemSensorList);
                                            batchOptions.put(value, batchItemSensor);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // 加入同类设备列表
                    GroupSceneSensorBean resultGroup = new GroupSceneSensorBean();
                    // Each group is named after its sensor, even when a batch entry also refers to
                    // some of its items.
                    resultGroup.setSensorName(bean.getSensorName());
                    resultGroup.setChildSensorList(itemSensorList);
                    resultGroupedSensor.add(resultGroup);
                }
            }
        }

        if (selected == null) {
            if (batchOptions != null) {
                Set<Map.Entry<String, ItemSceneResultSensorBean>> entries = batchOptions.entrySet();
                // 批量操作，全关，全开
                batchList = new ArrayList<>(batchOptions.size());
                for (Map.Entry<String, ItemSceneResultSensorBean> entry : entries) {
                    ItemSceneResultSensorBean batchBean = entry.getValue();
                    if (batchBean != null) {
                        // A batch is offered only with at least two items. For example, a lone
                        // switch item with value "01" produces no all-on entry.
                        List<ItemSceneResultSensorBean> beanList = batchBean.getMapBatchList();
                        // 过滤单个设备
                        if (beanList != null && beanList.size() >= 2) {
                            batchList.add(batchBean);
                        }
                    }
                }
                // The batch group is appended after every sensor group. Its entries follow HashMap
                // iteration order, so all-on and all-off have no fixed order.
                if (!batchList.isEmpty()) {
                    GroupSceneSensorBean batchGroup = new GroupSceneSensorBean();
                    // 批量操作
                    batchGroup.setSensorName(ctx.getString(R.string.batch_option));
                    batchGroup.setChildSensorList(batchList);
                    resultGroupedSensor.add(batchGroup);
                }
            }
        }
        // The list is empty when no sensor qualifies.
        return resultGroupedSensor;
    }

    /**
     * 根据SceneSensorBean构建ItemSceneResultSensorBean
     *
     * @param selected 所选设备
     */
    private static List<ItemSceneResultSensorBean> buildSensorItems(SceneSensorBean sensorBean,
                                                                    long oldSensorId,
                                                                    int deviceModel,
                                                                    ItemSceneResultSensorBean selected) {
        // Expands one sensor into its selectable items, read from sensorArgs.cmdScope.value.scope;
        // a missing link anywhere in that chain gives an empty list. A non-object scope yields one
        // item, whose "start~end" range is split. An object scope of type "Region" yields one item
        // carrying the sorted value list. Any other object yields one item per key, with the key
        // as the command value and the quote-stripped JSON value as the label.
        List<ItemSceneResultSensorBean> itemSensorList = new ArrayList<>();
        SceneSensorArgsBean sensorArgs = sensorBean.getSensorArgs();
        if (sensorArgs != null) {
            long cmdId = sensorArgs.getCmdId();
            SceneSensorCmdArgsBean cmdScope = sensorArgs.getCmdScope();
            if (cmdScope != null) {
                SceneSensorCmdArgsValueBean sensorCmdScope = cmdScope.getValue();
                if (sensorCmdScope != null) {
                    JsonElement scopeGson = sensorCmdScope.getScope();
                    if (scopeGson != null) {
                        String cmdType = sensorCmdScope.getType();
                        // A non-object scope element is read as text with getAsString.
                        JsonObject mapScopeGson = scopeGson.isJsonObject() ? scopeGson.getAsJsonObject() : null;
                        if (mapScopeGson == null) {
                            // A text scope such as "0~100" becomes a single item, whose range is
                            // split by buildSensorItem.
                            String scopeText = scopeGson.getAsString();
                            itemSensorList.add(buildSensorItem(sensorBean, cmdId, scopeText, oldSensorId, null, deviceModel, selected));
                        } else {
                            // 该控制类型的可选项列表
                            Set<Map.Entry<String, JsonElement>> valueList = mapScopeGson.entrySet();
                            // 区间类型：填充valueList和对应描述
                            if (cmdType.equals("Region")) {
                                // A Region scope stays one item: its key/label pairs go into
                                // valueList and valueDesList instead of separate rows.
                                itemSensorList.add(buildSensorItem(sensorBean, cmdId, null, oldSensorId, valueList, deviceModel, selected));
                            } else {
                                long containerId = sensorBean.getContainerId();
                                for (Map.Entry<String, JsonElement> entry : valueList) {
                                    ItemSceneResultSensorBean item = new ItemSceneResultSensorBean();
                                    item.setContainerId(containerId);
                                    item.setSensorId(oldSensorId);
                                    item.setSensorSn(sensorBean.getSensorSn());
                                    item.setSensorName(sensorBean.getSensorName());
                                    item.setSensorAvatar(sensorBean.getSensorAvatar());
                                    item.setCmdId(cmdId);
                                    item.setProtocol(sensorBean.getProtocol());
                                    item.setSensorSn(sensorBean.getSensorSn());
                                    item.setLocationId(sensorBean.getLocationId());
                                    item.setTime(sensorBean.getTime());

                                    //noinspection ConstantConditions
                                    String key = entry.getKey();
                                    ItemSceneResultSensorCmdBean cmdBean = new ItemSceneResultSensorCmdBean();
                                    cmdBean.setValue(key);
                                    item.setCmdArgs(cmdBean);
                                    // 去除双引号
                                    item.setSelected(entry.getValue().toString().replaceAll("\"", ""));
                                    itemSensorList.add(item);
                                }
                            }
                        }
                        // Items are ordered by string comparison of their command values, so "01"
                        // precedes "10" but "10" precedes "9". An item lacking a value compares as
                        // equal to any other.
                        Collections.sort(itemSensorList, new Comparator() {
                            @Override
                            public int compare(Object lhs, Object rhs) {
                                ItemSceneResultSensorBean befor = (ItemSceneResultSensorBean) lhs;
                                ItemSceneResultSensorBean after = (ItemSceneResultSensorBean) rhs;
                                return compareItems(befor, after);
                            }

                            public int compareItems(ItemSceneResultSensorBean before, ItemSceneResultSensorBean after) {
                                int sortRight = 0;
                                ItemSceneResultSensorCmdBean beforeCmd = before.getCmdArgs();
                                ItemSceneResultSensorCmdBean afterCmd = after.getCmdArgs();
                                if (beforeCmd != null && afterCmd != null) {
                                    String beforeValue = beforeCmd.getValue();
                                    String afterValue = afterCmd.getValue();
                                    if (!TextUtils.isEmpty(beforeValue) && !TextUtils.isEmpty(afterValue))
                                        sortRight = beforeValue.compareTo(afterValue);
                                }
                                return sortRight;
                            }
                        });
                    }
                }
            }
        }
        return itemSensorList;
    }

    // 根据参数构建结果内容
    private static ItemSceneResultSensorBean buildSensorItem(SceneSensorBean sensorBean, long cmdId,
                                                             String scope, long oldSensorId,
                                                             Set<Map.Entry<String, JsonElement>> valueList,
                                                             int deviceModel, ItemSceneResultSensorBean selected) {
        // Copies the sensor's identity fields into a new item and adds a range or value list when
        // one is given. The displayed text comes from the current selection when it matches by
        // sensor id, and from the sensor name otherwise.
        ItemSceneResultSensorBean item = new ItemSceneResultSensorBean();
        item.setSensorId(oldSensorId);
        item.setContainerId(sensorBean.getContainerId());
        item.setSensorSn(sensorBean.getSensorSn());
        item.setSensorName(sensorBean.getSensorName());
        item.setCmdId(cmdId);
        item.setProtocol(sensorBean.getProtocol());
        item.setSensorAvatar(sensorBean.getSensorAvatar());
        item.setLocationId(sensorBean.getLocationId());
        item.setTime(sensorBean.getTime());

        // Only the first two pieces of the "~" split are used: "10~40" gives start "10" and end
        // "40".
        if (!TextUtils.isEmpty(scope) && scope.contains("~")) {
            String[] split = scope.split("~");
            item.setRangeStart(split[0]);
            item.setRangeEnd(split[1]);
        }
        if (valueList != null) {
            item = fillValueLists(item, valueList);
        }
        // 查看是否已选中的设备
        if (selected != null && selected.getSensorId() == oldSensorId) {
            item.setSelected(resolveSelectedText(deviceModel, selected));
            item.setJavascript(selected.getJavascript());
            item.setCmdArgs(selected.getCmdArgs());
        } else {
            // Without a matching selection, the item simply shows the sensor name.
            item.setSelected(sensorBean.getSensorName());
        }
        return item;
    }

    /**
     * 填充ItemSceneResultSensorBean中valueList,valueDesList列表
     */
    private static ItemSceneResultSensorBean fillValueLists(ItemSceneResultSensorBean item, Set<Map.Entry<String, JsonElement>> valueList) {
        // key-value 转成 key, value
        List<Map.Entry<String, JsonElement>> sortedEntries = new ArrayList<>(valueList);
        // 按照key排序
        Collections.sort(sortedEntries, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                Map.Entry<String, JsonElement> before = (Map.Entry<String, JsonElement>) lhs;
                Map.Entry<String, JsonElement> after = (Map.Entry<String, JsonElement>) rhs;
                return compareEntries(before, after);
            }

            public int compareEntries(Map.Entry<String, JsonElement> before, Map.Entry<String, JsonElement> after) {
                // Keys are compared as numbers, so "2" comes before "10". A key that is not
                // numeric throws NumberFormatException out of fillValueLists.
                return Double.valueOf(before.getKey()).compareTo(Double.valueOf(after.getKey()));
            }
        });

        int length = sortedEntries.size();
        List<String> valueStrList = new ArrayList<>(length);
        List<String> valueDescList = new ArrayList<>(length);
        // 第一项不带描述
        for (int i = 0, len = sortedEntries.size(); i < len; i++) {
            Map.Entry<String, JsonElement> entry = sortedEntries.get(i);
            String value = entry.getKey();
            //noinspection ConstantConditions
            String valueDesc = i != 0 ? entry.getValue().toString().replaceAll("\"", "") : "";
            valueStrList.add(value);
            valueDescList.add(valueDesc);
        }
        // The same item object that was passed in is filled and returned.
        item.setValueList(valueStrList);
        item.setValueDesList(valueDescList);
        return item;
    }

    // 根据选中项获取显示文案
    private static String resolveSelectedText(int deviceModel, ItemSceneResultSensorBean selected) {
        // Shows the decoded number from the selection's command value when parseSensorValue
        // succeeds. It falls back to the stored selected text when decoding fails or there is no
        // command value.
        String sensorSn = selected.getSensorSn();
        String showSelected = selected.getSelected();
        String protocal = selected.getProtocol();
        ItemSceneResultSensorCmdBean cmdArgs = selected.getCmdArgs();
        if (cmdArgs != null) {
            String cmdArg = cmdArgs.getValue();
            if (!TextUtils.isEmpty(cmdArg)) {
                try {
                    int showValue = SceneUtils.parseSensorValue(deviceModel, sensorSn, protocal, cmdArg);
                    showSelected = String.valueOf(showValue);
                } catch (NumberFormatException | IndexOutOfBoundsException ignored) {
                }
            }
        }
        return showSelected;
    }


    /**
     * 按conditionType分组获取可选设备
     *
     * @param sceneSensorList 传入列表
     * @return 返回分组后的列表
     */
    public static List<GroupSceneSensorBean> groupSensorsByConditionType(List<SceneSensorBean> sceneSensorList) {
        // 返回结果
        List<GroupSceneSensorBean> resultGroupedSensor = new ArrayList<>(2);
        // 按conditionType分别搜集设备列表
        if (!sceneSensorList.isEmpty()) {
            // Groups sensors by conditionType; sensors with no type, or with no items, are
            // skipped. Items of the same type are concatenated in input order, and each group's
            // title comes from the first sensor of that type. No selection or device model is
            // applied, since 0 and null are passed.
            Map<String, List<ItemSceneResultSensorBean>> groupMap = new HashMap<>(2);
            Map<String, String> groupTitleMap = new HashMap<>(2);
            for (SceneSensorBean bean : sceneSensorList) {
                String conditionType = bean.getConditionType();
                if (!TextUtils.isEmpty(conditionType)) {
                    List<ItemSceneResultSensorBean> itemList = buildSensorItems(bean, bean.getSensorId(), 0, null);
                    if (!itemList.isEmpty()) {
                        if (groupMap.containsKey(conditionType)) {
                            // The list already in the map is extended in place; the put stores
                            // that same list again.
                            List<ItemSceneResultSensorBean> oldItemList = groupMap.get(conditionType);
                            oldItemList.addAll(itemList);
                            groupMap.put(conditionType, oldItemList);
                        } else {
                            groupMap.put(conditionType, itemList);
                        }
                        if (!groupTitleMap.containsKey(conditionType)) {
                            String title = bean.getTitle();
                            groupTitleMap.put(conditionType, title);
                        }
                    }
                }
            }
            // Group order follows HashMap iteration, not input order.
            for (Map.Entry<String, List<ItemSceneResultSensorBean>> group : groupMap.entrySet()) {
                GroupSceneSensorBean resultGroup = new GroupSceneSensorBean();
                String key = group.getKey();
                if (groupTitleMap.containsKey(key)) {
                    resultGroup.setSensorName(groupTitleMap.get(key));
                }
                resultGroup.setConditionType(key);
                resultGroup.setChildSensorList(group.getValue());
                resultGroupedSensor.add(resultGroup);
            }
        }
        return resultGroupedSensor;
    }

    /**
     * 条件项转结果项
     */
    public static ItemSceneResultBean toResultBean(ItemSceneCondiBean condiItem) {
        // Copies container, room, view and location fields from a condition into a new result
        // item. The sensor goes through toResultSensorBean, so its command arguments start empty.
        ItemSceneResultBean resultItem = new ItemSceneResultBean();
        resultItem.setContainerId(condiItem.getContainerId());
        resultItem.setViewId(condiItem.getViewId());
        resultItem.setRoomName(condiItem.getRoomName());
        resultItem.setContainerAvatar(condiItem.getContainerAvatar());
        resultItem.setContainerName(condiItem.getContainerName());
        resultItem.setLocationId(condiItem.getLocationId());
        resultItem.setResultSensor(toResultSensorBean(condiItem.getConditionSensor()));
        return resultItem;
    }


    /**
     * 条件转结果
     */
    public static ItemSceneResultSensorBean toResultSensorBean(ItemSceneCondiSensorBean condiSensor) {
        // A null condition sensor still yields a bean, which is empty apart from its fresh command
        // arguments.
        ItemSceneResultSensorBean resultSensorBean = new ItemSceneResultSensorBean();
        if (condiSensor != null) {
            resultSensorBean.setContainerId(condiSensor.getContainerId());
            resultSensorBean.setSensorId(condiSensor.getSensorId());
            resultSensorBean.setSensorName(condiSensor.getSensorName());
            resultSensorBean.setSensorSn(condiSensor.getSensorSn());
            resultSensorBean.setSensorAvatar(condiSensor.getSensorAvatar());
            resultSensorBean.setRangeStart(condiSensor.getRangeStart());
            resultSensorBean.setRangeEnd(condiSensor.getRangeEnd());
            resultSensorBean.setJavascript(condiSensor.getJavascript());
            resultSensorBean.setSelected(condiSensor.getSelected());
            resultSensorBean.setLocationId(condiSensor.getLocationId());
            resultSensorBean.setTime(condiSensor.getTime());
        }
        // Command arguments are always a new empty object, never copied, so a converted result has
        // no command value until one is chosen.
        ItemSceneResultSensorCmdBean cmdArgs = new ItemSceneResultSensorCmdBean();
        resultSensorBean.setCmdArgs(cmdArgs);
        return resultSensorBean;
    }

    /**
     * 结果转条件
     */
    public static ItemSceneCondiBean toCondiBean(ItemSceneResultBean resultItem, String conditionType) {
        // Copies container, room, view and location fields and sets the given conditionType. The
        // sensor is converted by toCondiSensorBean.
        ItemSceneCondiBean condiItem = new ItemSceneCondiBean();
        condiItem.setContainerId(resultItem.getContainerId());
        condiItem.setContainerName(resultItem.getContainerName());
        condiItem.setContainerAvatar(resultItem.getContainerAvatar());
        condiItem.setRoomName(resultItem.getRoomName());
        condiItem.setViewId(resultItem.getViewId());
        condiItem.setLocationId(resultItem.getLocationId());
        condiItem.setConditionType(conditionType);

        condiItem.setConditionSensor(toCondiSensorBean(resultItem.getResultSensor(), conditionType));
        return condiItem;
    }

    /**
     * Copies the result sensor's fields into a condition sensor and tags it with conditionType.
     * Command id, protocol and command arguments are not carried over. A null input gives an empty
     * bean without the type.
     */
    public static ItemSceneCondiSensorBean toCondiSensorBean(ItemSceneResultSensorBean resultSensor,
                                                             String conditionType) {
        ItemSceneCondiSensorBean condiSensorBean = new ItemSceneCondiSensorBean();
        if (resultSensor != null) {
            condiSensorBean.setContainerId(resultSensor.getContainerId());
            condiSensorBean.setSensorId(resultSensor.getSensorId());
            condiSensorBean.setSensorSn(resultSensor.getSensorSn());
            condiSensorBean.setSensorName(resultSensor.getSensorName());
            condiSensorBean.setSensorAvatar(resultSensor.getSensorAvatar());
            condiSensorBean.setJavascript(resultSensor.getJavascript());
            condiSensorBean.setRangeStart(resultSensor.getRangeStart());
            condiSensorBean.setRangeEnd(resultSensor.getRangeEnd());
            condiSensorBean.setSelected(resultSensor.getSelected());
            condiSensorBean.setLocationId(resultSensor.getLocationId());
            condiSensorBean.setTime(resultSensor.getTime());
            condiSensorBean.setConditionType(conditionType);
        }
        return condiSensorBean;
    }

    /**
     * 根据列表中数据拼装提交给服务器的resultSync
     */
    public static String toSyncJson(List<ItemSceneResultBean> resultList) {
        // Serializes the result list into one JSON object holding a single array. Each item is
        // written in one of four shapes, checked in order: pending, task, expression or device
        // action; the first non-empty field decides. A JSONException anywhere yields the empty
        // string.
        String syncJson = "";
        try {
            JSONObject syncObj = new JSONObject();
            JSONArray resultArr = new JSONArray();
            boolean pendingResult = false;
            // Items are written in list order, so the array keeps the editor's order.
            for (ItemSceneResultBean itemResultBean : resultList) {
                JSONObject syncItemObj = new JSONObject();
                String pending = itemResultBean.getPending();
                String taskType = itemResultBean.getTaskType();
                String expressionId = itemResultBean.getExpressionId();
                if (!TextUtils.isEmpty(pending)) {
                    // One pending item is enough to put the whole array under "sync"; otherwise
                    // the array goes under "asyn".
                    pendingResult = true;
                    syncItemObj.put("pending", pending);
                } else if (!TextUtils.isEmpty(taskType)) {
                    syncItemObj.put("taskType", taskType);
                    syncItemObj.put("taskTo", itemResultBean.getTaskTo());
                } else if (!TextUtils.isEmpty(expressionId)) {
                    syncItemObj.put("expressionId", expressionId);
                    syncItemObj.put("expressionName", itemResultBean.getExpressionName());
                    syncItemObj.put("expressionAvatar", itemResultBean.getExpressionAvatar());
                } else {
                    syncItemObj.put("containerId", itemResultBean.getContainerId());
                    syncItemObj.put("containerName", itemResultBean.getContainerName());
                    syncItemObj.put("containerAvatar", itemResultBean.getContainerAvatar());
                    syncItemObj.put("roomName", itemResultBean.getRoomName());
                    int viewId = itemResultBean.getViewId();
                    // A viewId of 0 is treated as absent and left out.
                    if (viewId != 0) syncItemObj.put("viewId", viewId);

                    ItemSceneResultSensorBean resultSensor = itemResultBean.getResultSensor();
                    if (resultSensor != null) {
                        syncItemObj.put("sensorId", resultSensor.getSensorId());
                        syncItemObj.put("cmdId", resultSensor.getCmdId());
                        syncItemObj.put("selected", resultSensor.getSelected());

                        String sensorSn = resultSensor.getSensorSn();
                        // Optional sensor fields are written only when non-empty, so the server
                        // never receives them as blank strings.
                        if (!TextUtils.isEmpty(sensorSn)) {
                            syncItemObj.put("sensorSn", sensorSn);
                        }
                        String protocol = resultSensor.getProtocol();
                        if (!TextUtils.isEmpty(protocol)) {
                            syncItemObj.put("protocol", protocol);
                        }
                        // controllerId
                        String controllerId = resultSensor.getControllerId();
                        if (!TextUtils.isEmpty(controllerId)) {
                            syncItemObj.put("controllerId", controllerId);
                        }

                        ItemSceneResultSensorCmdBean cmdArgs = resultSensor.getCmdArgs();
                        // Only the command value is sent, wrapped as {"value": ...}.
                        if (cmdArgs != null) {
                            JSONObject cmdArgsObj = new JSONObject();
                            cmdArgsObj.put("value", cmdArgs.getValue());
                            syncItemObj.put("cmdArgs", cmdArgsObj);
                        }
                    }
                }
                resultArr.put(syncItemObj);
            }
            // Example: items [pending "5", device] give {"sync":[{"pending":"5"},{...}]}, while
            // two device items give {"asyn":[...]}.
            syncObj.put(pendingResult ? "sync" : "asyn", resultArr);
            syncJson = syncObj.toString();
        } catch (JSONException ignored) { }
        return syncJson;
    }

    /**
     * 根据条件列表拼装提交给服务器的condition
     *
     * @param conditionItemList 如果是自动化需要提供
     */
    public static Map<String, String> buildConditionParams(String expressionType,
                                                           boolean anyCondition,
                                                           List<DragItemSceneCondiBean> conditionItemList,
                                                           Map<String, String> params,
                                                           Bundle bundle) {
        // Writes expressionType, executeTimes and, for every type except the click label, a
        // condition JSON into params, and returns the same map. The condition array goes under
        // "any" or "and". Timer, binding and nature types force "any" whatever anyCondition says,
        // while the plain condition type keeps the caller's choice.
        params.put("expressionType", expressionType);
        final int exeTimes = 1;
        // "-1" is the default repeat count; only a run-once timer replaces it with exeTimes.
        params.put("executeTimes", "-1");
        String conditionJson = "";
        // 场景点击模式，条件类型默认为点击，不需要做解析
        if (!TextUtils.equals(expressionType, "点击")) {
            try {
                JSONObject conditionObj = new JSONObject();
                JSONArray conditionArr = new JSONArray();
                int condiType = 0;
                // Labels map to internal kinds. An unknown label gives -1, which matches no case
                // below, so an empty condition array is sent.
                switch (expressionType) {
                    case "自然现象":
                        condiType = 3;
                        break;
                    case "自然环境":
                        condiType = 4;
                        break;
                    case "条件":
                        condiType = 2;
                        break;
                    case "绑定":
                        condiType = 1;
                        break;
                    case "定时":
                        condiType = 0;
                        break;
                    default:
                        condiType = -1;
                }
                switch (condiType) {
                    case 0:
                        // 定时
                        JSONObject timerObj = new JSONObject();
                        // The timer uses only the first condition item's cron script, together
                        // with the device's current GMT offset.
                        String cronscript = conditionItemList.get(0).getCondiBean().getConditionSensor().getCronscript();
                        timerObj.put("timeZone", CommonUtils.getGmtOffsetString());
                        timerObj.put("cronscript", cronscript);
                        conditionArr.put(timerObj);

                        // 定时一次
                        String[] cronItemList = cronscript.split(" ");
                        // A "?" in the second-to-last cron field marks a run-once timer. For
                        // example, "0 30 7 * * ?" splits into six fields whose fifth is "*", so
                        // executeTimes stays "-1". A seven-field script whose sixth field is "?"
                        // sets it to "1".
                        boolean executeOnce = cronItemList[cronItemList.length - 2].equals("?");
                        if (executeOnce) {
                            params.put("executeTimes", String.valueOf(exeTimes));
                        }
                        anyCondition = true;
                        break;
                    case 1:
                        // 绑定
                        if (bundle != null) {
                            JSONObject bindObj = new JSONObject();
                            bindObj.put("sensorId", bundle.getLong("sceneSensorId"));
                            bindObj.put("containerId", bundle.getLong("containerId"));
                            bindObj.put("containerAvatar", bundle.getString("containerAvatar"));
                            String javascript = bundle.getString("sceneSwitchKey", "");
                            // With no switch key the binding script is "true"; a key of "1"
                            // becomes "data.value == 1".
                            if (TextUtils.isEmpty(javascript)) {
                                javascript = "true";
                            } else {
                                javascript = "data.value == " + javascript;
                            }
                            bindObj.put("javascript", javascript);
                            conditionArr.put(bindObj);
                        }
                        anyCondition = true;
                        break;
                    case 2:
                        // 条件
                        for (DragItemSceneCondiBean condiItem : conditionItemList) {
                            JSONObject conditionItemObj = new JSONObject();
                            ItemSceneCondiBean condiBean = condiItem.getCondiBean();
                            ItemSceneCondiSensorBean condiSensor = condiBean.getConditionSensor();

                            conditionItemObj.put("containerId", condiBean.getContainerId());
                            conditionItemObj.put("containerName", condiBean.getContainerName());
                            conditionItemObj.put("containerAvatar", condiBean.getContainerAvatar());

                            conditionItemObj.put("sensorId", condiSensor.getSensorId());
                            conditionItemObj.put("javascript", condiSensor.getJavascript());
                            conditionItemObj.put("selected", condiSensor.getSelected());
                            conditionArr.put(conditionItemObj);
                        }
                        break;
                    case 3:
                    case 4:
                        // 自然环境/自然现象
                        JSONObject natureObj = buildSensorJson(conditionItemList.get(0).getCondiBean());
                        natureObj.put("conditionType", expressionType);
                        conditionArr.put(natureObj);
                        anyCondition = true;
                        break;
                }
                conditionObj.put(anyCondition ? "any" : "and", conditionArr);
                conditionJson = conditionObj.toString();
            } catch (JSONException | NullPointerException | IndexOutOfBoundsException ignored) {
            }
            // 如果有其他条件填入condition
            if (!TextUtils.isEmpty(conditionJson)) {
                params.put("condition", conditionJson);
            }
        }
        return params;
    }


    /**
     * 生成生效时间的JSON对象
     *
     * @param effectiveBean 生效时间对象
     */
    public static String effectiveToJson(EffectiveConditionBean effectiveBean) {
        // Null input gives the empty string. Otherwise start, end and time zone are written as
        // given, without range checks.
        String effectiveTimes = "";
        if (effectiveBean != null) {
            try {
                JSONObject effectiveObj = new JSONObject();
                effectiveObj.put("effectiveStart", effectiveBean.getEffectiveStart());
                effectiveObj.put("effectiveEnd", effectiveBean.getEffectiveEnd());
                effectiveObj.put("timeZone", effectiveBean.getTimeZone());
                effectiveTimes = effectiveObj.toString();
            } catch (JSONException ignored) {
            }
        }
        return effectiveTimes;
    }

    /**
     * 生成描述字符串时间字符，23:22 - (次日)00:00
     */
    public static String describeEffectiveTime(Context ctx, EffectiveConditionBean effectiveBean) {
        // Defaults to the whole-day text, which is kept for a null bean and for windows of length
        // 0 or exactly one day.
        String effectiveTimeDes = ctx.getString(R.string.whole_day);
        if (effectiveBean != null) {
            int effectiveStart = effectiveBean.getEffectiveStart();
            int effectiveEnd = effectiveBean.getEffectiveEnd();
            // Example: start 28800 and end 64800 differ by 36000, which gives "08:00 - 18:00".
            if ((effectiveEnd - effectiveStart) != SECONDS_PER_DAY && (effectiveEnd - effectiveStart) != 0) {
                effectiveTimeDes = formatTimeOfDay(effectiveStart) + " - ";
                // An end before the start means the window crosses midnight. Start 84120 and end 0
                // give "23:22 - (next-day text)00:00".
                if (effectiveEnd < effectiveStart) {
                    effectiveTimeDes += "(" + ctx.getString(R.string.next_day) + ")";
                }
                effectiveTimeDes += formatTimeOfDay(effectiveEnd);
            }
        }
        return effectiveTimeDes;
    }

    /**
     * 根据传入的天中的秒数返回格式化时间，例如 720 返回 00:12
     */
    public static String formatTimeOfDay(int seconds) {
        // Example: 720 gives hour 0 and minute 12, so "00:12". 86400 gives hour 24, which is
        // wrapped to 0, so "00:00".
        int hourOfDay = seconds / 3600;
        int minuteOfHour = (seconds % 3600) / 60;
        hourOfDay = hourOfDay == 24 ? 0 : hourOfDay;
        return common.DensityUtils.toTwoDigits(hourOfDay) + ":" + common.DensityUtils.toTwoDigits(minuteOfHour);
    }


    // 生成Sensor对应的JSON对象
    private static JSONObject buildSensorJson(ItemSceneCondiBean conditionItem) throws JSONException {
        // Serializes one condition for the nature types. Ids are written only when positive.
        // Avatar, selected text and time prefer the condition item's own value and fall back to
        // its sensor's.
        JSONObject sensorObj = new JSONObject();
        ItemSceneCondiSensorBean sensorBean = conditionItem.getConditionSensor();
        long containerId = conditionItem.getContainerId();
        // A non-positive container id is left out rather than sent.
        if (containerId > 0) sensorObj.put("containerId", containerId);
        sensorObj.put("containerName", conditionItem.getContainerName());
        sensorObj.put("locationId", conditionItem.getLocationId());
        // 头像优先取条件项的传感器头像，其次设备头像，最后传感器的头像
        String sensorAvatar = conditionItem.getSensorAvatar();
        if (TextUtils.isEmpty(sensorAvatar)) {
            sensorAvatar = conditionItem.getContainerAvatar();
        }
        // When both the item's sensor avatar and its container avatar are empty, the sensor bean's
        // avatar is written as it stands.
        sensorObj.put("sensorAvatar", TextUtils.isEmpty(sensorAvatar) ? sensorBean.getSensorAvatar() : sensorAvatar);
        long sensorId = sensorBean.getSensorId();
        if (sensorId > 0) {
            sensorObj.put("sensorId", sensorId);
        }
        sensorObj.put("javascript", sensorBean.getJavascript());
        String selected = conditionItem.getSelected();
        if (TextUtils.isEmpty(selected)) {
            selected = sensorBean.getSelected();
        }
        if (!TextUtils.isEmpty(selected)) {
            sensorObj.put("selected", selected);
        }
        sensorObj.put("sensorSn", sensorBean.getSensorSn());

        String time = conditionItem.getTime();
        sensorObj.put("time", TextUtils.isEmpty(time) ? sensorBean.getTime() : time);
        return sensorObj;
    }

    // 根据命令值生成对应的JavaScript表达式
    public static String buildValueExpression(@NonNull ItemSceneResultSensorCmdBean item) {
        // Turns a command value into the script text used for a condition; an empty or null value
        // gives the empty string.
        String value = item.getValue();
        String javaScript = "";
        if (!TextUtils.isEmpty(value)) {
            // Trimmed first so that startsWith and endsWith see the real first and last
            // characters.
            value = value.trim();
            if (value.contains("~")) {
                int length = value.length();
                // 出现始值:"~x"
                if (value.startsWith("~")) {
                    // "~30" gives "data.value <=30", and "20~" gives "data.value >=20".
                    javaScript = "data.value <=" + value.substring(1, length);
                } else if (value.endsWith("~")) {
                    // "x~"
                    javaScript = "data.value >=" + value.substring(0, length - 1);
                } else {
                    // "20~30" gives "data.value >=20&& data.value <=30"; only the first two pieces
                    // of the split are used.
                    String[] values = value.split("~");
                    String startValue = values[0];
                    String endValue = values[1];
                    javaScript = "data.value >=" + startValue + "&& data.value <=" + endValue;
                }
            } else {
                // A plain value such as "5" gives "data.value == 5".
                javaScript = "data.value == " + value;
            }
        }
        return javaScript;
    }
}
