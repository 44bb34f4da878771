package com.lanmera.common.net;

import com.lanmera.base.api.Pack;

/**
 * A result envelope; a Call of Result&lt;T&gt; delivers the whole envelope, as one of Pack does.
 */
public class Result<T> extends Pack<T> {
}
