package com.jd.lib.attention.entry;

import com.jd.lib.DiscoverAttention.entry.keep.CountableBiz;

/**
 * Base of the page responses; a page shown as one list item carries its place in the list.
 */
public class BasePageBiz extends CountableBiz {
}
