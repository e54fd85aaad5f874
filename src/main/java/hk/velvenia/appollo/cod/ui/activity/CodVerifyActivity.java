/*
 * Runs the phone-verification screen by pairing a CodVerifyPresenter with the
 * ViewDelegateCodVerify layout delegate and routing back presses and child-activity results to
 * them. Back presses open a confirm dialog instead of leaving. A successful REQUEST_VERIFY_CODE
 * result closes the screen, and a successful request 112 updates the phone prefix.
 */
package hk.velvenia.appollo.cod.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;

import hk.velvenia.appollo.cod.bean.Area;
import hk.velvenia.appollo.cod.presenter.CodVerifyPresenter;
import hk.velvenia.appollo.cod.ui.delegate.ViewDelegateCodVerify;
import hk.velvenia.appollo.common.mvp.annotation.DelegateClass;
import hk.velvenia.appollo.common.mvp.base.BaseMvpActivity;

@Route(path = "/order/cod/verify")
@DelegateClass(ViewDelegateCodVerify.class)
public class CodVerifyActivity extends BaseMvpActivity {
    /**
     * Request code for a child activity; an OK result for it finishes this screen.
     */
    public static final int REQUEST_VERIFY_CODE = 1;

    @Override
    protected CodVerifyPresenter createBasePresenter() {
        return new CodVerifyPresenter();
    }

    @Override
    public ViewDelegateCodVerify getDelegate2() {
        return (ViewDelegateCodVerify) super.getDelegate2();
    }

    @Override
    public void onBackPressed() {
        // Leaving goes through the delegate's confirm dialog, whose confirm button finishes the
        // activity.
        getDelegate2().showDialog();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VERIFY_CODE && resultCode == RESULT_OK) {
            finish();
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 112:
                    // Request 112 returns its Area in the extras under "area". The delegate's
                    // prefix becomes "+" plus the area code, for example code 971 gives "+971".
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Area area = (Area) bundle.getSerializable("area");
                        getDelegate2().setSuffixText(
                                "+" + (area != null ? area.getCode() : null));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
