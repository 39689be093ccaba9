package com.torrelia.login;

/**
 * Base of this package's presenters that report to a view (EmailCodePresenter and its
 * subclasses): a {@link ValueHolder}, so {@link BaseMvpFragment} clears it, read as getView().
 */
public abstract class BasePresenter<V> extends ValueHolder<V> {
    public BasePresenter(V view) {
        super(view);
    }

    public V getView() {
        return getValue();
    }
}
