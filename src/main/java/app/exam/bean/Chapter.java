package app.exam.bean;

import java.io.Serializable;

/** A chapter of a question bank; its papers' questions carry its id. */
public class Chapter implements Serializable {
    public String id, name;
}
