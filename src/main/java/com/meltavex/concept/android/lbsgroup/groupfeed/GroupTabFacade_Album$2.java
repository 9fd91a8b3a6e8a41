/*
 * Receives the album events response and clears firstLoad. When Methods.checkResponse accepts the
 * response, albums are parsed through the facade's parseAlbums. The result is posted to
 * GroupTabFacade_Album$1.
 */
package com.meltavex.concept.android.lbsgroup.groupfeed;

import com.meltavex.concept.android.base.RenrenApplication;
import com.meltavex.concept.android.utils.Methods;
import com.meltavex.concept.net.INetRequest;
import com.meltavex.concept.net.INetResponse;
import com.meltavex.concept.utils.json.JsonObject;
import com.meltavex.concept.utils.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

class GroupTabFacade_Album$2 implements INetResponse{
	private GroupTabFacade_Album facade;
	GroupTabFacade_Album$2(GroupTabFacade_Album facade){
		super();
		this.facade = facade;
	}

	@Override
	public void onResponse(INetRequest request, JsonValue response) {
		JsonObject object = (JsonObject) response;
		facade.firstLoad = false;
		List data = new ArrayList();
		// A rejected response posts an empty list, which on a first page clears the stored albums.
		if (Methods.checkResponse(request, object)) {
			data = facade.parseAlbums(object);
		}

		RenrenApplication.getHandler().post(new GroupTabFacade_Album$1(facade, data));

	}
}
