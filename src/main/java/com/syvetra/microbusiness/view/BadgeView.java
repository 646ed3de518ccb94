package com.syvetra.microbusiness.view;

/**
 * The type of MeFragment's badge field; the unread dot is NavigatorItem's badge.
 */
public class BadgeView {
}
