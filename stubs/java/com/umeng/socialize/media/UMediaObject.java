/* Stand-in for the Umeng social SDK (share and social sign-in; not served by any registry): only the members HappyPet calls. */
package com.umeng.socialize.media;

/** Something that can be shared: an image or a platform's share content. */
public interface UMediaObject {
}
