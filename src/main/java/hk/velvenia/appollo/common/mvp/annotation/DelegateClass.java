/*
 * Names the view delegate class that SupportDelegate builds for an activity or fragment; it is
 * kept at runtime and inherited, and ViewDelegateDefault means no choice was made.
 */
package hk.velvenia.appollo.common.mvp.annotation;

import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateDefault;
import hk.velvenia.appollo.common.mvp.delegate.ViewDelegateWrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DelegateClass {

    Class<? extends ViewDelegateWrapper> value() default ViewDelegateDefault.class;
}
