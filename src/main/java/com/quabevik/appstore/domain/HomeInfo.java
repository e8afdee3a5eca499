/*
 * Gathers the lists for one home view, covering games, game and video categories, goods, movies,
 * slides and videos, into one object. The LiteOrm annotations map it to a table named homeinfo. It
 * is Serializable, and every list is stored and returned by reference with no copying.
 */
package com.quabevik.appstore.domain;

import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;
import java.util.List;

@Table("homeinfo")
public class HomeInfo implements Serializable{

    /**
     * The auto-increment key is left for the ORM to assign when a new object is inserted.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;
    private List<GameInfo> game;
    private List<HomeGametype> gametype;
    private List<HomeGoods> goods;
    /**
     * movie and video share the VideoInfo type but are separate lists, and nothing here links
     * their contents.
     */
    private List<VideoInfo> movie;
    private List<HomeVideotype> movietype;
    private List<HomeSlide> slide;
    private List<VideoInfo> video;

    public List<GameInfo> getGame() {
        return this.game;
    }

    public List<HomeGametype> getGametype() {
        return this.gametype;
    }

    public List<HomeGoods> getGoods() {
        return this.goods;
    }

    public int getId() {
        return this.id;
    }

    public List<VideoInfo> getMovie() {
        return this.movie;
    }

    public List<HomeVideotype> getMovietype() {
        return this.movietype;
    }

    public List<HomeSlide> getSlide() {
        return this.slide;
    }

    public List<VideoInfo> getVideo() {
        return this.video;
    }

    public void setGame(List<GameInfo> game) {
        this.game = game;
    }

    public void setGametype(List<HomeGametype> gametype) {
        this.gametype = gametype;
    }

    public void setGoods(List<HomeGoods> goods) {
        this.goods = goods;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMovie(List<VideoInfo> movie) {
        this.movie = movie;
    }

    public void setMovietype(List<HomeVideotype> movietype) {
        this.movietype = movietype;
    }

    public void setSlide(List<HomeSlide> slide) {
        this.slide = slide;
    }

    public void setVideo(List<VideoInfo> video) {
        this.video = video;
    }
}
