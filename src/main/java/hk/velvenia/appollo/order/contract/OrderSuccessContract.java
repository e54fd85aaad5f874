/*
 * Declares the order success parts: a Model that fetches a value of type M, a Presenter with load,
 * a Scope that shows a BigDecimal worth, and two event hooks that take a category, an action and a
 * numeric extra.
 */
package hk.velvenia.appollo.order.contract;

import com.aldevo.rx_retrofit_network.location.SimpleParams;

import io.reactivex.Observable;

import java.math.BigDecimal;

public class OrderSuccessContract {
    
    public interface Model<M> {
        Observable<M> fetchNewUserWorth(SimpleParams params);
    }

    public interface SubScope {
        void logSubEvent(String category, String action, double extra);
    }

    public interface Presenter{
        void load();
    }

    public interface Scope {
        void showWorth(BigDecimal worth);
    }

    public interface Adapter{
        void logAdapterEvent(String category, String action, double extra);
    }
}
