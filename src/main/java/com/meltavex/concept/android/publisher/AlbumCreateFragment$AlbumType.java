/*
 * One privacy option: the id passed on as the album type and the label listed in the privacy
 * dialog. The id is stored as a long and cast to int in createTypeDialog.
 */
package com.meltavex.concept.android.publisher;

class AlbumCreateFragment$AlbumType {
  private AlbumCreateFragment owner;
  public long id = 0;
  public String name = null;

  public AlbumCreateFragment$AlbumType(AlbumCreateFragment owner, long id, String name) {
    this.id = id;
    this.name = name;
  }
}
