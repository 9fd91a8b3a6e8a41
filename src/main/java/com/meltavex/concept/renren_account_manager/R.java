package com.meltavex.concept.renren_account_manager;

public final class R {
}
