/*
 * Lets the user start a new scene either from a template supplied by the server or from scratch.
 * initData loads the template list into the adapter. Tapping a template opens RecomSceneActivity,
 * and the custom entry opens NormalSceneActvity. Both launches pass an empty scene expression id
 * and the same request code, and a successful result from either one also closes this chooser.
 */
package com.obvifen.smarthome_app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvifen.smarthome_app.ApiUrls;
import com.obvifen.smarthome_app.R;
import com.obvifen.smarthome_app.adapters.AddRecomSceneAdapter;
import com.ralmelor.smarthome.beans.scenes.SceneTemplateBean;
import com.obvifen.smarthome_app.utils.HttpHelper;
import com.obvifen.smarthome_app.utils.JsonCallback;
import com.obvifen.smarthome_app.widgets.WrapListView;

import okhttp3.Call;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddSceneActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @BindView(R.id.list_recom_scene) WrapListView listRecomScene;

    @Override
    protected void initViews() {
        setContentLayout(R.layout.activity_add_scene);
        applyStatusBarStyle(R.color.value_E0EDEDEE, this);
        setTopCenterText(getString(R.string.add_scene_title));
    }


    private AddRecomSceneAdapter adapter;
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The list element type is passed to JsonCallback so the response parses as
        // List<SceneTemplateBean>.
        Type type = new TypeToken<List<SceneTemplateBean>>(){}.getType();
        adapter = new AddRecomSceneAdapter(this);
        listRecomScene.setAdapter(adapter);
        listRecomScene.setOnItemClickListener(this);

        // The template request sends an empty parameter map.
        Map<String,String> map = new HashMap<>();
        HttpHelper.getInstance().post(ApiUrls.SCENE_TEMPLATES, map, new JsonCallback<SceneTemplateBean>(this,SceneTemplateBean.class,type) {
            @Override
            public void onSuccess(List<SceneTemplateBean> list) {
                adapter.setTemplates(list);
            }

            @Override
            public void onFailure(String errCode, Call requestHandle, Throwable exceptionObj) {
                // A null or empty error code falls back to the generic network error text;
                // otherwise the code text is shown as is.
                String msg = TextUtils.isEmpty(errCode) ? getResources().getString(R.string.net_error) : errCode;
                Toast.makeText(AddSceneActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick({R.id.base_top_left, R.id.layout_add_scene_cust}) public void onClick(View view){
        switch (view.getId()){
            case R.id.base_top_left:
                finish();
                break;
            case R.id.layout_add_scene_cust:
                Intent intent = new Intent();
                intent.putExtra("sceneExpressionId","");
                intent.setClass(AddSceneActivity.this,NormalSceneActvity.class);
                // Both launches share request code 12289, so onActivityResult treats them the same
                // way.
                startActivityForResult(intent, 12289);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast relies on the adapter holding SceneTemplateBean items; a null item does
        // nothing.
        SceneTemplateBean bean = (SceneTemplateBean)adapter.getItem(position);
        if (bean != null){
            Intent intent = new Intent();
            intent.putExtra("sceneExpressionId","");
            // The whole template bean travels as an extra, so SceneTemplateBean must be Parcelable
            // or Serializable for this putExtra overload to compile.
            intent.putExtra("sceneTemplate",bean);
            intent.putExtra("sceneTemplateId",bean.getTemplateId());
            intent.setClass(AddSceneActivity.this,RecomSceneActivity.class);
            startActivityForResult(intent, 12289);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from a 12289 launch closes this screen; a cancel leaves the chooser open
        // for another pick.
        if (resultCode == RESULT_OK){
            if (requestCode == 12289){
                finish();
            }
        }
    }
}
