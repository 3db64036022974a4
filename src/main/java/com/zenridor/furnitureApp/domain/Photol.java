package com.zenridor.furnitureApp.domain;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A picture of a product (post_id = Post.id), from the post's smeta "photol" list; the detail
 * page shows these in its list. Same fields as Photo, stored in table "photol".
 */
@Table(name = "photol")
public class Photol extends Photo {
}
