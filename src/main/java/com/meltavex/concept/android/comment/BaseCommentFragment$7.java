/*
 * Response listener that loadAvatar passes to ServiceProvider.getHeadPhotos. It drops replies that
 * are not JSON objects or that Methods.checkResponse rejects. It posts the rest to
 * RenrenApplication's handler as a BaseCommentFragment$7$1, which picks the URL and loads it into
 * imageView, so this callback never touches the image view itself.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.img.recycling.AutoAttachRecyclingImageView;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

class BaseCommentFragment$7 implements INetResponse {
		
		/**
		 * Read by BaseCommentFragment$7$1 through its outer reference.
		 */
		final AutoAttachRecyclingImageView imageView;
		final BaseCommentFragment fragment;
		
		BaseCommentFragment$7(BaseCommentFragment fragment, AutoAttachRecyclingImageView imageView) {
			this.fragment = fragment;
			this.imageView = imageView;
		}

		/* (non-Javadoc)
		 * @see com.meltavex.concept.net.INetResponse#onResponse(com.meltavex.concept.net.INetRequest, com.meltavex.concept.utils.json.JsonValue)
		 */
		@Override
		public final void onResponse(INetRequest request, JsonValue response) {
			if (!(response instanceof JsonObject)) {
                return;
            }
            JsonObject jsonObj = (JsonObject) response;
            if (!Methods.checkResponse(request, jsonObj)){
            	return;
            }

            RenrenApplication.getHandler().post(new BaseCommentFragment$7$1(this, jsonObj));
		}
	}
