/*
 * Runs on RenrenApplication's handler, posted by BaseCommentFragment$7. A missing or empty
 * url_list loads an empty URL, which leaves the default head; otherwise each entry's
 * user_urls.tiny_url overwrites the previous one, so with three entries the third one's URL is
 * loaded.
 */
package com.meltavex.concept.android.comment;

import com.meltavex.concept.utils.json.JsonArray;
import com.meltavex.concept.utils.json.JsonObject;

class BaseCommentFragment$7$1 implements Runnable {
	
	private BaseCommentFragment$7 outer;
	private JsonObject response;
	
	BaseCommentFragment$7$1(BaseCommentFragment$7 outer, JsonObject response) {
		this.outer = outer;
		this.response = response;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		String avatarUrl = "";
        JsonArray array = response.getJsonArray("url_list");
        if (array == null || array.size() <= 0) {
        	BaseCommentFragment.loadImageWithOptions(outer.imageView, avatarUrl);
            return;
        }
        for (int index = 0, len = array.size(); index < len; ++index) {
            JsonObject url = (JsonObject) array.get(index);
            avatarUrl = url.getJsonObject("user_urls").getString("tiny_url");
        }
        
        BaseCommentFragment.loadImageWithOptions(outer.imageView, avatarUrl);
	}

}
