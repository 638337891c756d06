/*
 * Holds the views of one shayari row for the RecyclerView adapter, looking each one up once in the
 * constructor so binding can reuse them: message text, image, share and like counts, the like,
 * copy and share tap areas, and a LikeButton.
 */
package com.developer.masterapp.Shayari;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.developer.masterapp.R;
import com.like.LikeButton;

public class ShyariHolder extends RecyclerView.ViewHolder {
    public LinearLayout root;

    TextView txtMessage;
    ImageView shyariImage;
    TextView txtShares;
    TextView txtlikes;
    RelativeLayout shyari_like;
    RelativeLayout shyari_copy;
    RelativeLayout shyari_share;

    LikeButton likeShyari;

    public ShyariHolder(@NonNull View itemView) {
        super(itemView);

        // root is the row's LinearLayout with id rowback; the message, image and like area are
        // searched inside it, the other views across the whole item view.
        root = (LinearLayout) itemView.findViewById(R.id.rowback);

        txtMessage = root.findViewById(R.id.txtMessage);
        shyariImage = root.findViewById(R.id.shyariImage);

        txtShares = (TextView) itemView.findViewById(R.id.txtShares);
        txtlikes = (TextView) itemView.findViewById(R.id.txtLikes);

        shyari_like = root.findViewById(R.id.shayari_like);
        shyari_copy = (RelativeLayout) itemView.findViewById(R.id.shyari_copy);
        shyari_share = (RelativeLayout) itemView.findViewById(R.id.shyari_share);

        likeShyari = (LikeButton) itemView.findViewById(R.id.likeShyari);
    }
}
