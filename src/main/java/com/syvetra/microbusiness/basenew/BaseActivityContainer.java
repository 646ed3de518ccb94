/*
 * Empty view contract that marks activity views among the presenter screens.
 */
package com.syvetra.microbusiness.basenew;

public interface BaseActivityContainer {
    interface BaseActivityView extends BaseContainer.BaseView {
    }
}
