package com.renvidor.aps.Common;

public class StaticClass
{
    public static String WEB_API =
            "https://api.appbackend.example/api/";
}
