package hk.velvenia.appollo.bean.about;

import android.support.annotation.Keep;

/**
 * Body of the "about the company" answer (v1/about/company). No screen reads a field of it yet,
 * so it carries none.
 */
@Keep
public class AboutResult {
}
